/*
 * Keeps one process-wide User: getUser creates it on first call and setUser replaces it, so
 * passing null makes the next getUser return a fresh empty User. Each User holds text, a zt int
 * and a UserInfo.
 */
package com.app.wanzheqiuji.beans;

public class User {
    private String text;  
    private int zt;
    private static User user=null;
    private UserInfo info;


    public static User getUser(){
        if(user==null){
            user=new User();
        }
        return user;
    }
    public static void setUser(User us){
        user=us;
    }

    public int getZt() {
        return zt;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

}
