/*
 * Holds a user's profile as ten strings in one shared instance. getUserInfo creates it on first
 * call; setUserInfo drops it, so the next getUserInfo returns a new instance with every field
 * null. cleanUser instead keeps the same instance and sets every field to the empty string. Code
 * that keeps a reference, like BBsFragment's userInfo, goes on seeing the old instance after
 * setUserInfo.
 */
package com.app.wanzheqiuji.beans;

public class UserInfo {
    
    private static UserInfo user=null;
	private String userpic;
	private String username;
	private String saytext;
	private String truename;
	private String email;
	private String phone;
	private String groupname;
	private String rnd;
	private String userid;
	private String integral;
    public static UserInfo getUserInfo() {
        if(user==null){
            user=new UserInfo();
        }
        return user;

	}
	public static void setUserInfo() {
		if (user != null) {
			user = null;
		}
	}
	public void cleanUser(){
		userid="";
		groupname="";
		rnd="";
		userpic="";
		truename="";
		phone="";
		saytext="";
		email="";
		username="";
		integral="";
	}
	/**
	 * Arguments are stored as given, nulls included; groupname comes before phone and email here,
	 * not in field order, so callers must match this parameter order.
	 */
	public void setUser(String userpic,String username,String saytext,
						String truename,String groupname,String phone,
						String email,String rnd,String userid,String integral){
		this.userpic=userpic;
		this.username=username;
		this.groupname=groupname;
		this.rnd=rnd;
		this.userid=userid;
		this.saytext=saytext;
		this.truename=truename;
		this.phone=phone;
		this.email=email;
		this.integral=integral;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getRnd() {
		return rnd;
	}

	public void setRnd(String rnd) {
		this.rnd = rnd;
	}

	public String getSaytext() {
		return saytext;
	}

	public void setSaytext(String saytext) {
		this.saytext = saytext;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
