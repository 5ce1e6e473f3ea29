/*
 * Backs a list of gamepad profiles for one target platform, where platform 3 selects the Mac
 * folder and preference key and any other value selects the Windows ones. The constructor starts a
 * background thread that loads user profiles and then built-in ones through ProfileManager, parses
 * each, and posts every item to a Handler that appends it on the thread that created the adapter.
 * A final message then chooses the selection, preferring the saved file name and falling back to
 * the platform default, and reports it to the listener. Delete mode shows delete icons on user
 * profiles, and confirming a deletion removes the files, the sync copy and the list entry.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.xpad.bar.ProfileManager.Item;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileManagerAdapter extends BaseAdapter implements EditableAdapter {
    
    /**
     * Preference keys holding the selected profile's file name, one per platform.
     */
    private static final String PREF_CURRENT_PROFILE_WIN = "GAMEPAD_CURRENT_PROFILE_WIN";
    private static final String PREF_CURRENT_PROFILE_MAC = "GAMEPAD_CURRENT_PROFILE_MAC";
    private static final int MSG_ADD_ITEM = 1;
    private static final int MSG_LOAD_DONE= 2;
    private static final Logger logger = LoggerFactory.getLogger("ST-XPad");
    /**
     * Changed only by the Handler and by UI-side calls; the loader fills its own local list and
     * hands items over only through messages.
     */
    private final ArrayList<Item> items = new ArrayList<Item>();
    private final ProfileManager profileManager;
    private final LayoutInflater inflater;
    private final AssetManager assets;
    private final Context context;
    private final SharedPreferences prefs;

    private final int platform;
    private boolean deleteMode;
    
    /**
     * Stays null until MSG_LOAD_DONE finds a match; selectItem ignores calls while it is null.
     */
    private Item selectedItem;
    private OnProfileLoadedListener profileLoadedListener;

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * adapter.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
            case MSG_ADD_ITEM: {
                
                Item item = (Item) msg.getData().getSerializable("Item");

                // prevent duplicated items
                if (null == findItem(item)) {
                    items.add(item);
                    notifyDataSetChanged();
                }
                break;
            }

            case MSG_LOAD_DONE: {
               
                String prefName = 3 == platform ? PREF_CURRENT_PROFILE_MAC : PREF_CURRENT_PROFILE_WIN;
                // null when no profile has been saved yet, which then matches no item.
                String profileFileName = prefs.getString(prefName, null);
                String defaultProfile = Common.getProfilePath(platform);

                Item lastSelected = null;
                Item defaultSelected = null;
                for (Item item : items) {
                    if (item.mFileName.equals(profileFileName)) {
                        lastSelected = item;
                    }
                    
                    if (item.mFileName.equals(defaultProfile)) {
                        defaultSelected = item;
                    }
                }
                
                // The saved choice wins; if neither name matches, selectedItem stays null and no
                // listener is called.
                selectedItem = lastSelected == null ? defaultSelected : lastSelected;
                notifyProfileLoaded();
                break;
            }
            }
        }
    };
    
    /**
     * Runs on its own thread. User items are loaded and sorted before built-ins are appended, so
     * built-ins keep asset order at the end.
     */
    private final Runnable loaderTask = new Runnable() {
        
        public void run() {
            
            final String profileDirPath = 3 == platform ? ProfileManager.MAC_PROFILE_DIR : ProfileManager.WIN_PROFILE_DIR;
            
            ArrayList<Item> items = new ArrayList<Item>();      

            profileManager.loadUserProfiles(items);            
            profileManager.loadBuiltinProfiles(items, profileDirPath);
            
            for (Item item: items) {
                    // Parses each profile on this background thread; items whose data is null are
                    // never posted.
                    if (null != item && null != item.getData()) {
                        Message msg = handler.obtainMessage(MSG_ADD_ITEM);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Item", item);
                        msg.setData(bundle);
                        msg.sendToTarget();
                    }
            }
            // Posted after all add messages; the queue keeps their order, so the selection step
            // sees every item.
            handler.obtainMessage(MSG_LOAD_DONE).sendToTarget();
        }
    };
    
    public ProfileManagerAdapter(Context context, ProfileManager mgr, int targetPlatform) {

        this.context = context;
        this.profileManager = mgr;
        this.platform = targetPlatform;
        this.assets = context.getAssets();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.prefs = Common.getPreferences(context);

        // The listener may be set before or after loading ends; setOnProfileLoadedListener also
        // notifies immediately to cover the later case.
        new Thread(this.loaderTask).start();
    }
    
    private Item findItem(Item item) {
        for (Item curItem: items) {
            if (curItem.equals(item)) {
                return curItem;
            }
        }
        
        return null;
    }
    
    /**
     * Opens built-in thumbnails from assets and user thumbnails by absolute path; returns null on
     * any failure.
     */
    private Bitmap loadThumbnail(Item item) {
        InputStream in = null;
        try {
            if (item.mIsBuiltin) {            
                in = assets.open(item.mThumbName);
            } else {
                in = new FileInputStream(item.mThumbName);
            }
            
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            opts.inScaled = true;
            // The scaling options built above are not passed to decodeStream, so the bitmap is
            // decoded without density scaling. The stream is closed once decoding finishes.
            return BitmapFactory.decodeStream(in, null, null);            
        } catch (Exception e) {

            // The log tag names getView, the only caller.
            logger.error("ProfileManagerAdapter::getView", e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("ProfileManagerAdapter::getView", e);
                }
            }
        }
        
        return null;
    }

    /**
     * Fires only once both a listener and a selection exist, so the second of the two to arrive
     * triggers it.
     */
    private void notifyProfileLoaded() {
        if (null != profileLoadedListener && null != selectedItem) {
            profileLoadedListener.onProfileLoaded(selectedItem);
        }
    }
    
    /**
     * Inserts without the duplicate check that the Handler applies.
     */
    @Override
    public void addItemAt(Object item, int index) {
        items.add(index, (Item) item);
        notifyDataSetChanged();
    }
    
    /**
     * Deletes the local XML and thumbnail, then the synced copy by file name, before refreshing.
     */
    @Override
    public void removeItem(Item item) {
        items.remove(item);
        profileManager.deleteProfile(item);
        ProfileSyncHandler.deleteProfile(item.mFileName);
        notifyDataSetChanged();
    }
    
    @Override
    public  View getView(int position, View convertView, ViewGroup parent) {
        // getData parses on the UI thread if the profile is not cached yet.
        Item item = items.get(position);
        ProfileInfo profileInfo = item.getData();
        View view;
        ViewHolder holder;
        if (convertView == null) {          
            view = inflater.inflate(R.layout.gamepad_profile_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.profile_display_name);
            holder.thumbView = (ImageView) view.findViewById(R.id.profile_display_thumb);
            holder.deleteIcon= (ImageView) view.findViewById(R.id.profile_delete_icon);
            holder.logoView= (ImageView) view.findViewById(R.id.profile_logo);
            view.setTag(holder);  
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //set selection mark
        if (null != selectedItem && selectedItem.equals(item)) {
            view.setBackgroundResource(R.drawable.profile_list_image_bg);
        } else {
            view.setBackgroundResource(0);
        }

        if (profileInfo != null){
        	holder.nameView.setText(profileInfo.getTitle());
        }
        
        /**
         *  set delete icon
         */
        if (deleteMode && !item.mIsBuiltin){
        	holder.deleteIcon.setVisibility(View.VISIBLE);
        }else{
        	holder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        
        /**
         *  set predefined icon
         */
        if (item.mIsBuiltin){
        	holder.logoView.setVisibility(View.VISIBLE);
        }else{
        	holder.logoView.setVisibility(View.INVISIBLE);
        }
        
        /**
         *  set thumbnail
         */
        Bitmap bitmap = loadThumbnail(item);
        if (null != bitmap) {
            ViewGroup.LayoutParams params= holder.thumbView.getLayoutParams();
            // Fixed 180 px height with the width following the aspect ratio: a 320x240 bitmap
            // gives 180*320/240 = 240; multiplying first keeps integer division from losing
            // precision.
            params.height = 36*5;
            params.width = params.height * bitmap.getWidth() / bitmap.getHeight();
            holder.thumbView.setLayoutParams(params);
            holder.thumbView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            // Keeps the title the same width as its thumbnail.
            holder.nameView.setWidth(params.width);

        }
        
        // A new listener on each bind, so a recycled view deletes its current item.
        holder.deleteIcon.setOnClickListener(new DeleteClickListener(item));
        
        return view;
    }
    
    /**
     * Find the position of the first item equal to the given one, or -1.
     */
    public int positionOf(Item item) {
        if (null == item) {
            return -1;
        }

        int count = items.size();

        for (int i = 0; i < count; ++i) {
            Item curItem = items.get(i);
            if (curItem.equals(item)) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Does nothing before loading sets a selection or when the item is already selected; otherwise
     * it stores the file name under the platform key with a synchronous commit.
     */
    public void selectItem(Item item) {
        if (null == selectedItem) {
            return;
        }
        
        if (selectedItem.equals(item)) {
            return;
        }
        
            selectedItem = item;
            String prefName = 3 == platform ? PREF_CURRENT_PROFILE_MAC : PREF_CURRENT_PROFILE_WIN;
            prefs.edit().putString(prefName, item.mFileName).commit();
        
        notifyDataSetChanged();
        }
    
    public void setOnProfileLoadedListener(OnProfileLoadedListener listener) {
        profileLoadedListener = listener;
        
        // Delivers at once if loading has already chosen a selection.
        notifyProfileLoaded();
    }
    
    private class DeleteClickListener implements View.OnClickListener{

    	private Item item;
    	
    	public DeleteClickListener(Item profileInfo) {
    		this.item = profileInfo;
    	}

    	@Override
    	public void onClick(View v) {
    		ProfileDeleteDialog dialog = new ProfileDeleteDialog(context,item);
    		dialog.setOnDeleteListener(new ProfileDeleteDialog.OnDeleteListener() {

    			@Override
    			public void onDelete() {
    				outerAdapter().removeItem(item);
    				if (item.equals(selectedItem)) {
                        // Falls back to the first remaining item; this choice is not written to
                        // preferences.
                        selectedItem = items.get(0);
                    }
    				notifyProfileLoaded();
    			}

    			@Override
    			public void onCancel() {
    				return;
    			}

    		});
    		dialog.show();
    		// Delete mode ends as soon as the dialog opens, before the user answers.
    		setDeleteMode(false);
    	}

    	final ProfileManagerAdapter outerAdapter() {
    		return ProfileManagerAdapter.this;
    	}

    }
    
    /**
     * Stored as the row view's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView logoView;
        public ImageView thumbView;
        public ImageView deleteIcon;
        public TextView nameView;
    }
    
    public void setDeleteMode(boolean value) {
    	this.deleteMode = value;
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return items.get(arg0).getId();
        
    }

    @Override
    public boolean hasStableIds() {
        // Valid because getItemId derives from each item's unique name, not its position.
        return true;
    }

    public void onReset() {
    }

    /**
     * Clear all added items.
     */
    public void clearItems() {
        // Does not call notifyDataSetChanged; the caller must refresh the list.
        items.clear();
    }
    
    public ProfileManager getProfileManager() {
        return this.profileManager;
    }

    
    public static interface OnProfileLoadedListener {
        
        public void onProfileLoaded(Item selectedItem);
    }


	/**
	 * @return the deleteMode
	 */
	public boolean isDeleteMode() {
		return deleteMode;
	}
}
