/*
 * Lets the user pick a face style from a list, one of four pyramid layouts, and a slideshow
 * interval from 1 to 300 seconds, then stores all three as app preferences. onCreateView builds
 * the list, the buttons and the seek bar, and it must run before save, since save reads model,
 * notification and mSeekBar, which are set only there. The list click and the layout buttons only
 * change model or piramidStyle and redraw. Nothing is stored until save is called, which also
 * swaps the content frame to a new PhotoSelectorFragment.
 */
package it.fabb.holhogallery.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import it.fabb.holhogallery.AppEnv;
import it.fabb.holhogallery.R;
import it.fabb.holhogallery.item.PiramidObjectStyle;
import it.fabb.holhogallery.item.PiramidStyle;
import it.fabb.holhogallery.ui.notification.HolhoNotification;

import java.util.List;

public class PiramidStyleSelectorFragment extends Fragment {
	
	private Activity context;
	private HolhoNotification notification;
	private int selectedItem;
	/**
	 * Layout written by save. The four layout buttons change it, and setSelectedMark draws it as
	 * the selected button.
	 */
	private PiramidStyle piramidStyle;
	/**
	 * Face style highlighted in the list and written by save. loadDefaultStyle sets it first, and
	 * each list click replaces it.
	 */
	private PiramidObjectStyle model;
	
	ModelDataAdapter mModelAdapter;
	SeekBar mSeekBar;
	TextView mSeekDisplayValue;
	/**
	 * Null when the no-argument constructor was used; save checks for this before touching it.
	 */
	ListView mDrawerList;
	private ListView mList;
	private ImageView mPiramidBtn;
	private ImageView mPiramidRotBtn;
	private ImageView mZedBtn;
	private ImageView mMonitorBtn;

	public PiramidStyleSelectorFragment() {
		super();
	}

	/**
	 * Takes the drawer list so save can mark its first entry as checked after switching to the
	 * home content.
	 */
	@SuppressLint("ValidFragment")
	public PiramidStyleSelectorFragment(ListView drawerList) {
		mDrawerList = drawerList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// ModelDataAdapter reads this field in its constructor, so it has to be set before the
		// adapter below is built.
		context = getActivity();

		notification = new HolhoNotification(context, inflater);
		
		selectedItem = -1;
		// Placeholder layout until loadDefaultStyle, further down, replaces it with the stored
		// face style's layout.
		piramidStyle = PiramidStyle.Piramid;
		
		View rootView = inflater.inflate(
				R.layout.piramid_style_selector_fragment, container, false);


		mList = (ListView) rootView.findViewById(R.id.style_list);

		// List positions map straight to indexes of the face manager's style list, which getItem
		// relies on.
		mModelAdapter = new ModelDataAdapter(AppEnv.i(context).getPiramidFaceManager().toList());
		mList.setAdapter(mModelAdapter);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The refresh makes getView redraw every card, so the new choice gets the pressed
				// background and the old one loses it.
				model = (PiramidObjectStyle) mModelAdapter.getItem(position);
				selectedItem = position;
				mModelAdapter.notifyDataSetChanged();
			}
		});
		
		mPiramidBtn = (ImageView) rootView.findViewById(R.id.piramid_btn);
		mPiramidBtn.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// Each layout button sets its layout and redraws all four button images, so only
				// this one shows as selected.
				piramidStyle = PiramidStyle.Piramid; 
				setSelectedMark();
			}
		});
		
		mPiramidRotBtn = (ImageView) rootView.findViewById(R.id.piramid_rot_btn);
		mPiramidRotBtn.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				piramidStyle = PiramidStyle.PiramidRot; 
				setSelectedMark();
			}
		});
		
		mZedBtn = (ImageView) rootView.findViewById(R.id.zed_btn);
		mZedBtn.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				piramidStyle = PiramidStyle.Zed; 
				setSelectedMark();
			}
		});
		
		mMonitorBtn = (ImageView) rootView.findViewById(R.id.monitor_btn);
		mMonitorBtn.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				piramidStyle = PiramidStyle.Monitor; 
				setSelectedMark();
			}
		});
		
		// Has to run after all four buttons are found, because setSelectedMark sets an image on
		// each of them.
		loadDefaultStyle();
		

		// The stored interval starts at 1 second but the bar starts at 0, so progress is the
		// stored value minus one, and a max of 299 gives 1 to 300 s. For example, a stored 10
		// shows as progress 9 with the label "> 10 s".
		int progress = AppEnv.i(context).getPrefSlideShowTime(context);
		mSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);
		mSeekBar.setMax(299);
		mSeekBar.setProgress(progress-1);
		mSeekDisplayValue = (TextView) rootView
				.findViewById(R.id.displaySeekValue);
		mSeekDisplayValue.setText(String.format("> %d s", progress));

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Adds the same one-second offset back, so the label matches the value save will
				// store.
				mSeekDisplayValue.setText(String.format("> %d s", progress + 1));	
			}
		});

		return rootView;
	}

	/**
	 * Stores the face code, the layout name and the interval, shows a long notice, then replaces
	 * the content frame with a fresh PhotoSelectorFragment that is also kept as AppEnv's current
	 * fragment.
	 */
	public void save() {
		AppEnv.i(context).setPrefFaceStyleCode(context, model.getCode());
		AppEnv.i(context).setPrefPiramidStyleCode(context, piramidStyle.name());
		// Progress 0 to 299 is stored as 1 to 300 seconds.
		AppEnv.i(context).setPrefSlideShowTime(context, mSeekBar.getProgress()+1);

		// Every "%s" in the saved-message text is replaced by the face code and the layout name,
		// joined with a slash.
		String notif = getString(R.string.config_saved).replace("%s", model.getCode()+"/"+piramidStyle.name());
		notification.notify(notif, HolhoNotification.SLOW);

		AppEnv.i(context).setCurrentFragment(new PhotoSelectorFragment());

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, AppEnv.i(context).getCurrentFragment()).commit();

		if(mDrawerList!=null) {
			mDrawerList.setItemChecked(0, true);
		}

		context.setTitle(R.string.home_frame_title);

	}
	
    /**
     * Looks up the stored face code and falls back to Piramid when that style has no layout of its
     * own. The lookup result is dereferenced directly, so the manager must return a style for the
     * stored code.
     */
    private void loadDefaultStyle() {
	    String prefFaceStyleCode = AppEnv.i(context).getPrefFaceStyleCode(context);
	    model = AppEnv.i(context).getPiramidFaceManager().getFaceStyle(prefFaceStyleCode);
	    piramidStyle = model.getPiramidStyle()!=null?model.getPiramidStyle():PiramidStyle.Piramid;
	    setSelectedMark();
	}
	
	/**
	 * Resets all four buttons to their plain images, then swaps in the selected image for the
	 * current layout only. Piramid falls to the default branch.
	 */
	private void setSelectedMark() {
		
		mPiramidBtn.setImageResource(R.drawable.piramid_btn);
		mPiramidRotBtn.setImageResource(R.drawable.piramid_rot_btn);
		mZedBtn.setImageResource(R.drawable.zed_btn);
		mMonitorBtn.setImageResource(R.drawable.monitor_btn);
		
		switch (piramidStyle) {
		case PiramidRot:
			mPiramidRotBtn.setImageResource(R.drawable.selected_piramid_rot_btn);
			break;
		case Zed:
			mZedBtn.setImageResource(R.drawable.selected_zed_btn);
			break;
		case Monitor:
			mMonitorBtn.setImageResource(R.drawable.selected_monitor_btn);
			break;
		default:
			mPiramidBtn.setImageResource(R.drawable.selected_piramid_btn);
		}
		
	}

	/**
	 * Serves the style list with each position as its item id, and gives a card the pressed
	 * background when its code equals the fragment's model code.
	 */
	private class ModelDataAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		private List<PiramidObjectStyle> mData;

		public ModelDataAdapter(List<PiramidObjectStyle> data) {
			mData = data;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int pos) {
			return mData.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Placeholder placeholder;
			// Rows are inflated only when no recycled view is given. The Placeholder tag keeps the
			// two child views, so reused rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.piramid_style_selector_card, null);

				placeholder = new Placeholder();
				placeholder.txtModelName = (TextView) convertView
						.findViewById(R.id.listview_lblModelName);
				placeholder.imgPortrait = (ImageView) convertView
						.findViewById(R.id.listview_imgModel);
				convertView.setTag(placeholder);
			} else
				placeholder = (Placeholder) convertView.getTag();

			PiramidObjectStyle lmodel = (PiramidObjectStyle) getItem(position);

			placeholder.txtModelName.setText(lmodel.getDescription());
			placeholder.imgPortrait.setImageDrawable(lmodel.getIcon());

			View card = convertView.findViewById(R.id.card_style);
			// Reset first, because a recycled view may still carry the pressed background from an
			// earlier row.
			card.setBackgroundResource(R.drawable.bg_card);
			// Reads the outer fragment's model, so model must be non-null before the list draws.
			// loadDefaultStyle sets it during onCreateView.
			if(lmodel.getCode().equals(model.getCode())) {
				card.setBackgroundResource(R.drawable.bg_card_pressed);
			} 
			
			return convertView;

		}

		private class Placeholder {
			TextView txtModelName;
			ImageView imgPortrait;
		}

	}

}
