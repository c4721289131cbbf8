/*
 * Bottom menu of four tabs that switch the main screen: play, my page, search, and a fourth tab
 * that shows ViewFlipper child 3. A click swaps in the tab's selected icon, and highlightTab shows
 * its background and resets the other icons. The flipper child and GarvolioFM.currentPage then
 * change, except for the my tab, which only sends a broadcast. setViewFlipper and setPlayView must
 * be called before the play, search or fourth tab is clicked, and only the two-argument
 * constructor inflates the layout.
 */
package com.garvolio.garvolioFMluozhixiang.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.R;

import unnamed.EventActions;

/**
 * 主页面下方菜单
 * 
 */
public class MusicMenuBar extends LinearLayout implements View.OnClickListener {

	private ViewFlipper viewFlipper;
	private MusicPlayView playView;
	/**
	 * Index i in menuIcons, menuBackgrounds, normalIcons and selectedIcons is the same tab: 0
	 * play, 1 my, 2 search, 3 the tab with the history id.
	 */
	private ImageView[] menuIcons = new ImageView[4];
	private ImageView[] menuBackgrounds = new ImageView[4];

	// 普通的按钮图案
	private int[] normalIcons = { R.drawable.radio_listen,
			R.drawable.radio_i, R.drawable.radio_channels,
			R.drawable.radio_search };
	// 按下的按钮图案
	private int[] selectedIcons = { R.drawable.radio_listen_f,
			R.drawable.radio_i_f, R.drawable.radio_channels_f,
			R.drawable.radio_search_f };
	// 上下文
	private Context context;

	/**
	 * Unlike the two-argument constructor, this one does not call initViews, so the menu views are
	 * not inflated.
	 */
	public MusicMenuBar(Context context) {
		super(context);
		this.context = context;
	}

	public MusicMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化控件
		initViews(context);
		this.context = context;
	}

	/**
     * 查找控件，并设置一些基本属性
     */
	private void initViews(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.menubar, this);
		// 获取按钮
		menuIcons[0] = (ImageView) findViewById(R.id.playview);
		menuIcons[1] = (ImageView) findViewById(R.id.my);
		menuIcons[2] = (ImageView) findViewById(R.id.search);
		menuIcons[3] = (ImageView) findViewById(R.id.history);
		// 获取背景
		menuBackgrounds[0] = (ImageView) findViewById(R.id.playview_bg);
		menuBackgrounds[0].setVisibility(View.GONE);
		menuBackgrounds[1] = (ImageView) findViewById(R.id.my_bg);
		menuBackgrounds[1].setVisibility(View.GONE);
		menuBackgrounds[2] = (ImageView) findViewById(R.id.search_bg);
		// Search starts as the selected tab: its background is the only one shown, and its icon
		// gets the selected image below.
		menuBackgrounds[2].setVisibility(View.VISIBLE);
		menuBackgrounds[3] = (ImageView) findViewById(R.id.history_bg);
		menuBackgrounds[3].setVisibility(View.GONE);
		// 设置默认选中按钮
		menuIcons[2].setBackgroundResource(selectedIcons[2]);
		// 设置监听
		menuIcons[0].setOnClickListener(this);
		menuIcons[1].setOnClickListener(this);
		menuIcons[2].setOnClickListener(this);
		menuIcons[3].setOnClickListener(this);
	}

	/**
	 * 高亮指定按钮，其余恢复默认图案
	 * 
	 * @param index
	 *            第几个按钮
	 */
	private void highlightTab(int index) {
		// Hides every background, then shows only the chosen one; the chosen icon is left
		// unchanged here, so callers set its selected image first.
		for (int i = 0; i < 4; i++) {
			// 设置成默认图案
			menuBackgrounds[i].setVisibility(View.GONE);
			if (i == index) {
				menuBackgrounds[i].setVisibility(View.VISIBLE);
			} else
				menuIcons[i].setBackgroundResource(normalIcons[i]);
		}
	}

	/**
	 * 设置哪个按钮被选中
	 */
	public void setSelectedTab(int index) {
		// An index outside 0 to 3 is ignored; for example, 4 changes nothing.
		if (index < 4 && index >= 0)
		{
			menuIcons[index].setBackgroundDrawable(getResources().getDrawable(
					selectedIcons[index]));
			for (int i = 0; i < 4; i++) {
				// 设置成默认图案
				menuBackgrounds[i].setVisibility(View.GONE);
				if (i == index) {
					menuBackgrounds[i].setVisibility(View.VISIBLE);
				} else
					menuIcons[i].setBackgroundResource(normalIcons[i]);
			}
		}
	}

	/** 引入主window的ViewFlipper */
	public void setViewFlipper(ViewFlipper vflipper) {
		this.viewFlipper = vflipper;
	}

	/** 引入主window的PlayView */
	public void setPlayView(MusicPlayView playView) {
		this.playView = playView;
	}

	/**
	 * 点击控件时的动作
	 */
	public void onClick(View clickView) {
		switch (clickView.getId()) {
		// 切换到播放页面
		case R.id.playview:
			// Drawables of one resource share their constant state, so a click on the tab already
			// shown is skipped.
			if (menuIcons[0].getBackground().getConstantState() != getResources().getDrawable(
					selectedIcons[0]).getConstantState()) {
				menuIcons[0].setBackgroundResource(selectedIcons[0]);
				highlightTab(0);
				viewFlipper.setDisplayedChild(0);
				// Each time the play page is shown, the volume bar is set to the current music
				// stream volume.
				playView.volumeSeekBar.setProgress(((AudioManager)context.
						getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager
								.STREAM_MUSIC));
				playView.volumeSeekBar.postInvalidate();
				playView.postInvalidate();
				GarvolioFM.currentPage = 0;
			}
			break;
		// 切换到资料页面
		case R.id.my:
			if (menuIcons[1].getBackground().getConstantState() != getResources().getDrawable(
					selectedIcons[1]).getConstantState()) {
				menuIcons[1].setBackgroundResource(selectedIcons[1]);
				highlightTab(1);
				// The my tab leaves the flipper and currentPage unchanged and only sends this
				// broadcast.
				Intent intent = new Intent(EventActions.COMMON_JUMPTO_MYPRIVATEPAGE);
				context.sendBroadcast(intent);
			}
			break;
		// 切换到搜索页面
		case R.id.search:
			if (menuIcons[2].getBackground().getConstantState() != getResources().getDrawable(
					selectedIcons[2]).getConstantState()) {
				menuIcons[2].setBackgroundResource(selectedIcons[2]);
				highlightTab(2);
				viewFlipper.setDisplayedChild(2);
				GarvolioFM.currentPage = 2;
			}
			break;
		// 切换到最近列表页面
		case R.id.history:
			if (menuIcons[3].getBackground().getConstantState() != getResources().getDrawable(
					selectedIcons[3]).getConstantState()) {
				menuIcons[3].setBackgroundResource(selectedIcons[3]);
				highlightTab(3);
				// Flipper child 3 is cast to MusicSearchView, and its results are reset before it
				// is shown.
				MusicSearchView searchView = (MusicSearchView)viewFlipper.getChildAt(3);	
				searchView.resetResults();
				viewFlipper.setDisplayedChild(3);
				GarvolioFM.currentPage = 3;
			}
			break;
			
		}

	}
}
