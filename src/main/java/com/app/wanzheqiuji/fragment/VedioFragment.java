/*
 * Shows the titles in Constants.vedioName as a two-column staggered grid; tapping a tile opens
 * VedioDetailActivity with the URL from Constants.vedioUrl at the same index. MyAdapter creates
 * MyHolder tiles. On binding, it gives each title view a random height, remembered per position in
 * mHeights, and a background colour chosen by position.
 */
package com.app.wanzheqiuji.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.wanzheqiuji.R;
import com.app.wanzheqiuji.activity.VedioDetailActivity;
import com.app.wanzheqiuji.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class VedioFragment extends Fragment {
	private LayoutInflater inflater;
	private View view;
	/**
	 * Heights by adapter position, filled on first bind, so a re-bound tile keeps its height for
	 * as long as this fragment instance lives.
	 */
	private List<Integer> mHeights = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The view and grid are built only once; later onCreateView calls return the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_vedio, container, false);
			initUI();
		}
		return view;
	}

	private void initUI() {
		RecyclerView recycler = (RecyclerView)view. findViewById(R.id.vedio_recyclerview);
		recycler.setHasFixedSize(true);
		//瀑布流(StaggeredGrid)布局
		StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recycler.setLayoutManager(sglm);
		recycler.setAdapter(new MyAdapter());
	}

	class MyAdapter extends RecyclerView.Adapter<MyHolder> {

		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View layout = inflater.inflate(R.layout.item_collect2, null);
			return new MyHolder(layout);
		}

		@Override
		public void onBindViewHolder(final MyHolder holder, final int position) {
			// A height is appended when this position has none yet. 100 + Math.random() * 200 cast
			// to int lies from 100 to 299, e.g. a random value of 0.5 gives 200.
			if (mHeights.size() <= position) {
				mHeights.add((int) (100 + Math.random() * 200));
			}
			ViewGroup.LayoutParams lp = holder.title.getLayoutParams();
			lp.height = mHeights.get(position);
			holder.title.setText(Constants.vedioName[position]);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), VedioDetailActivity.class);
					// position is captured at each bind, so each tile opens the URL at its own
					// index; vedioUrl must be at least as long as vedioName.
					intent.putExtra("videourl", Constants.vedioUrl[position]);
					startActivity(intent);
				}
			});
			// Colours repeat every nine tiles, e.g. position 10 gets the same colour as position
			// 1.
			switch (position % 9) {
				case 0:
					holder.title.setBackgroundColor(Color.parseColor("#f6b37f"));
					break;
				case 1:
					holder.title.setBackgroundColor(Color.parseColor("#fff799"));
					break;
				case 2:
					holder.title.setBackgroundColor(Color.parseColor("#acd598"));
					break;
				case 3:
					holder.title.setBackgroundColor(Color.parseColor("#8c97cb"));
					break;
				case 4:
					holder.title.setBackgroundColor(Color.parseColor("#84ccc9"));
					break;
				case 5:
					holder.title.setBackgroundColor(Color.parseColor("#c490bf"));
					break;
				case 6:
					holder.title.setBackgroundColor(Color.parseColor("#f29c9f"));
					break;
				case 7:
					holder.title.setBackgroundColor(Color.parseColor("#f19149"));
					break;
				case 8:
					holder.title.setBackgroundColor(Color.parseColor("#b3d465"));
					break;
				case 9:
					holder.title.setBackgroundColor(Color.parseColor("#002e73"));
					break;
				default:
					holder.title.setBackgroundColor(Color.parseColor("#75d1fa"));
					break;
			}
		}

		@Override
		public int getItemCount() {
			return Constants.vedioName.length;
		}
	}

	/**
	 * Holds the tile's title view and the tile root, which receives the click listener in
	 * onBindViewHolder.
	 */
	class MyHolder extends RecyclerView.ViewHolder {

		private TextView title;
		private View itemView;

		public MyHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.tv_item_title);
			this.itemView = itemView;
		}
	}
}
