/*
 * Manages gamepad profiles: user profiles are XML files in a per-account "profiles" directory,
 * with PNG thumbnails in a sibling "thumbs" directory, while built-in profiles and their
 * thumbnails are read from the app assets. The constructor stores both directory paths in static
 * fields. Item reads these fields to build thumbnail and export paths, so the paths of the most
 * recently constructed manager are the ones every Item uses. Items are light handles that parse
 * their ProfileInfo lazily through readProfile and the XmlMapper, and saveProfile writes it back.
 * A separate static path copies profiles from the app's private directories into the per-account
 * root and then writes an "upgraded" flag file.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.ViewUtil;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileManager {

    /**
     * A interface of mapping profile object from/to db (xml, sqlite, etc.)
     */
    public interface XmlMapper {
        
        /**
         * Builds a ProfileInfo from the stream; readProfile returns the result unchanged to
         * Item.getData.
         */
        public ProfileInfo parse(InputStream in);
        
        /**
         * Returns whether writing succeeded; on false, saveProfile deletes the partly written
         * file.
         */
        public boolean serialize(ProfileInfo profile, OutputStream out);
    }
    
    /**
     * An instance for the mapping of profile object from/to xml
     */
    private XmlMapper xmlMapper = new SimpleXmlProfileMapper();

    /**
     * Asset-relative folders for built-in profiles, chosen by platform in the adapter's loader;
     * Item's constructor requires built-in paths to contain "profiles/".
     */
    final static String WIN_PROFILE_DIR = "profiles/win";
    /**
     * Asset folder prefixed to built-in thumbnail names in Item's constructor.
     */
    final static String THUMBS_DIR = "thumbs";
    final static String MAC_PROFILE_DIR="profiles/mac";
    
    /**
     * Replaced by every loadBuiltinProfiles call and null before the first one; getBuiltinItems
     * returns it as is.
     */
    static ArrayList<Item> builtinItems = null;
    
    /**
     * Static, reset at the start of upgradeProfiles and set by copyProfileDir on any exception; it
     * decides whether the upgraded flag gets written.
     */
    private static boolean copyFailed = false;
    
    /**
     * With its initial value of 0, nextDefaultName yields "Profile1".
     */
    private int profileIndex = 0;
    private static final Logger logger = LoggerFactory.getLogger("ST-XPad");
    /*
     * profiles
     * |- profiles/
     * |- thumbs/
     */
    private final File profilesDir;
    
    /**
     * Used both to list built-in profile names and to open them in readProfile.
     */
    private final AssetManager assets;
    // expose this path to other classes
    private static String profilesDirPath;
    /**
     * Read by Item's constructor to build absolute thumbnail paths for user profiles.
     */
    private static String thumbDirPath;
    
    public ProfileManager(Context context) {

        // The trailing separator lets the two subdirectory names be appended directly.
        String profilePackagePath = getProfileRoot(context).getAbsolutePath() + File.separator;

        profilesDir = new File(profilePackagePath + "profiles");
        // Static and overwritten on each construction; Item.saveProfileToExternal reads it.
        profilesDirPath = profilesDir.getAbsolutePath();
        
        thumbDirPath = new File(profilePackagePath + "thumbs").getAbsolutePath();

        this.assets = context.getAssets();
    }

    
    /**
     * Recursively copies every file under internalDir into externalDirPath, running .xml files
     * through the upgrader and copying other files byte for byte. Any exception ends the whole
     * copy and sets copyFailed, so files after a failing one are not copied.
     */
    private static void copyProfileDir(Context context, String internalDir, String externalDirPath){
    	// One upgrader serves every XML file at this level; each recursive call creates its own.
    	com.galsario.remote.xpad.profile.upgrade.ProfileUpgrader upgrader = new com.galsario.remote.xpad.profile.upgrade.ProfileUpgrader();
    	
    	try {
    		int i,size;
			// If internalDir is not a readable directory, list() returns null, so the length
			// access throws and the outer catch sets copyFailed.
			String[] children = new File(internalDir).list();
			size = children.length;
			File in;
		    for(i = 0; i < size; i++) {
		       // Adds a separator only when internalDir does not already end with one.
		       if(internalDir.endsWith(File.separator)){
		    	   in = new File(internalDir + children[i]);
		       }else{
		    	   in = new File(internalDir + File.separator + children[i]);
		       }
		       if (in.isFile()) {
		    	   // The target keeps the source file's name inside externalDirPath;
		    	   // upgradeProfiles creates the top-level target directories before copying.
		    	   String externalFilePath = externalDirPath + File.separator + in.getName().toString();
		    	   File target = new File(externalFilePath);
		    	   FileInputStream is = new FileInputStream(in);
		    	   FileOutputStream os = new FileOutputStream(target);
		    	   /* Upgrade the xml file. */
		    	   if(in.getName().endsWith(".xml")){
		    		    // Each XML transform receives the screen width and height, converted from
		    		    // pixels to dp.
		    		    DisplayMetrics dm = context.getResources().getDisplayMetrics();
		    		   	upgrader.setDisplayWidth(ViewUtil.pxToDp(dm, dm.widthPixels));
		    		   	upgrader.setDisplayHeight(ViewUtil.pxToDp(dm, dm.heightPixels));
		    		   	upgrader.transformStream(is, os);
		    	   }else{/* Copy other file. */
		    		   	// Copies 1 KB at a time; read returns -1 at end of stream, so the loop
		    		   	// stops there.
		    		   	byte[] bytes = new byte[1024];
			    	    try{
			    	    int len = 0;
			    	    while ((len = is.read(bytes)) > 0) {
			    	    	os.write(bytes, 0, len);
			    	    }
		    	        } catch (Exception e) {
		    	            // This inner catch records the failure but still closes the streams,
		    	            // and the loop goes on to the next file.
		    	            copyFailed = true;
		    	            e.printStackTrace();
		    	        }
		    	   }
		    	   is.close();
		    	   os.flush();
		    	   os.close();
		    	   
		       } else if (in.isDirectory()) {
		    	   // Subdirectories recurse with the same relative name on both sides.
		    	   String internalDirPath =  internalDir + File.separator + children[i];
		    	   String externalChildPath =  externalDirPath + File.separator + children[i];
		    	   copyProfileDir(context, internalDirPath, externalChildPath);
		       }
		    }
        } catch(Exception e) {
        	copyFailed = true;
        	e.printStackTrace();
        }
    }
    
    public static void upgradeProfiles(Context context){
    	// getDir creates these private directories if they are absent, so list() below returns an
    	// array rather than null.
    	File internalProfileDir = context.getDir("profiles",Context.MODE_PRIVATE);
    	File internalThumbFir = context.getDir("thumbs", Context.MODE_PRIVATE);
    	
        File packageDir = getProfileRoot(context);
        String profilePackagePath = packageDir.getAbsolutePath() + File.separator;
        File externalProfileDir = new File(profilePackagePath + "profiles");
        File externalThumbDir = new File(profilePackagePath + "thumbs");
        // mkdir creates one level only, so the root's parent must already exist.
        if(!packageDir.exists())
        	packageDir.mkdir();
        if(!externalProfileDir.exists())
        	externalProfileDir.mkdir();
        if(!externalThumbDir.exists())
        	externalThumbDir.mkdir();
        // Reset here so a failure from an earlier run cannot block this run's flag.
        copyFailed = false;
        // Copies only when the private profiles directory has entries, with thumbnails first; when
        // it is empty nothing is copied and the flag is still written.
        if(internalProfileDir.list().length != 0 ){
		copyProfileDir(context, internalThumbFir.getAbsolutePath(), externalThumbDir.getAbsolutePath());
		copyProfileDir(context, internalProfileDir.getAbsolutePath(), externalProfileDir.getAbsolutePath());
        }
		// Passing false creates the "upgraded" flag file, so needsUpgrade returns false
		// afterwards. The flag is written only if the copy did not fail.
		if(!copyFailed)
			com.galsario.remote.xpad.bar.ProfileManager.setUpgraded(context, false);
    }
    
    /**
     * Returns the per-account directory under the private "csg" dir, named by a digest of the SPID
     * plus "CSG". It is the folder the profile sync reads and writes, so both share one rule.
     */
    public static File getProfileRoot(Context context){
        return ProfileSyncHandler.getSyncRoot(context);
    } 
    
    
    /**
     * Returns true when either the per-account root or its "upgraded" flag file is missing.
     */
    public static boolean needsUpgrade(Context context){
    	File packageDir = getProfileRoot(context);
    	String flagFilePath = packageDir.getAbsolutePath() + File.separator + "upgraded";
    	File flag = new File(flagFilePath);
    	if(!packageDir.exists() || !flag.exists())  //no upgrade flag yet.
    		return true;
    	else
    		return false;
    }
    
    /**
     * true deletes the flag so needsUpgrade returns true; false creates it, and an IOException is
     * swallowed, so the flag may silently not be written.
     */
    public static void setUpgraded(Context context, boolean value){
    	File packageDir = getProfileRoot(context);
    	
    	String flagFilePath = packageDir.getAbsolutePath() + File.separator + "upgraded";
    	File flag = new File(flagFilePath);
    	
    	if(value){
    		flag.delete();
    	}else{
    		try{
        		flag.createNewFile();
    		} catch(IOException ioe){
    		}
    	}
    }
    
    /**
     * Picks an unused timestamp file name, then writes the profile; returns the new Item, or null
     * when saveProfile fails.
     */
    public Item createProfile(ProfileInfo profile) {
        String fileName = null;
        File file = null;
        
        do {
            // Skipped on the first pass while fileName is null; on a collision it waits 1 ms so
            // the millisecond clock moves on before the next name.
            if (null != fileName) {SystemClock.sleep(1);}   // avoid infinitely loop
            
            // FIXME lock the creation process
            fileName = generateFileName();
            file = new File(profilesDir, fileName);
        } while (file.exists());

        return saveProfile(new Item(fileName, false, this), profile);
    }

    /**
     * Rejects built-in items, then deletes the XML file and the thumbnail; the results of delete
     * are ignored.
     */
    public void deleteProfile(Item profile) {
        if (profile.mIsBuiltin) {
            throw new IllegalArgumentException("cannot delete builtin profilre");
        }
        
        File file = new File(profilesDir, profile.mFileName);
        file.delete();
    	// For user items mThumbName is already an absolute path, so no base directory is added.
    	file = new File(profile.mThumbName);
    	file.delete();
    }
    
    /**
     * Appends one Item per asset under appDir to items and returns how many were added, or -1 if
     * the asset listing fails. For enterprise products, names matching isExcludedTitle are skipped
     * and not counted.
     */
    public int loadBuiltinProfiles(List<Item> items, String appDir) {
    	
    	
    	builtinItems = new ArrayList<ProfileManager.Item>();
    	String[] builtInProfiles = null;
        try {
        	// Returns bare names, which are joined with appDir below, for example "profiles/win"
        	// plus "racing.xml".
        	builtInProfiles = assets.list(appDir);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    	
        int counter = 0;
        for (String fileName : builtInProfiles) {
    		// For enterprise products, an excluded title is skipped, and the scan goes on
    		// with the later builtin profiles.
    		if(isExcludedTitle(fileName) && Common.isEnterpriseProduct())  // Skip an excluded title
    			continue;
    			// The full asset path is stored as the file name, so readProfile can open it
    			// directly and Item can derive the thumbnail from the "profiles/" part.
    			String filePath = appDir + File.separator + fileName;
          // FIXME check if file exists in assets (?)
            Item item = new Item(filePath, true, this);
            items.add(item);
            
            builtinItems.add(item);
            counter ++;
        }
        return counter;
    }
    
    /**
     * Adds each non-directory entry of profilesDir and returns the count; if listFiles returns
     * null the count is 0 and nothing is sorted.
     */
    public int loadUserProfiles(List<Item> items) {
    	int counter = 0;
        File[] files = profilesDir.listFiles();
        if (null != files) {
            for (File file : files) {
               if(!file.isDirectory()){
	                Item item = new Item(file.getName(), false, this);
	                items.add(item);
	                counter++;
                }
            }

            // Sorts the whole list, including items already in it, so the newest timestamp comes
            // first: "1000.xml" precedes "200.xml" because 1000 > 200, though string order would
            // put "200" ahead.
            Collections.sort(items, Collections.reverseOrder(new ProfileNameComparator()));
        }
        return counter;
    }
    
    /**
     * Compares only the text after the last underscore with ".xml" removed: numerically when both
     * sides parse as longs, otherwise as plain strings, which also applies when only one side is
     * numeric.
     */
    public class ProfileNameComparator implements Comparator<Item>{       
        @Override
        public int compare(Item left, Item right) {            
            String leftFileName = left.mFileName;
            String rightFileName = right.mFileName;
          
            String[] leftFileNameSegmentList = leftFileName.split("_");
            String[] rightFileNameSegmentList = rightFileName.split("_");
            
            // A name without "_" yields a one-element array, so the whole name is used.
            String leftLastSegment = leftFileNameSegmentList[leftFileNameSegmentList.length -1]; // get xxxx.xml
            String rightLastSegment = rightFileNameSegmentList[rightFileNameSegmentList.length -1];
            
            String leftLastSegmentNum = leftLastSegment.replace(".xml", "");
            String rightLastSegmentNum = rightLastSegment.replace(".xml", "");
            
            long leftTimeInMillis;
            long rightTimeInMillis;
            try{
            	leftTimeInMillis = Long.parseLong(leftLastSegmentNum);
            	rightTimeInMillis = Long.parseLong(rightLastSegmentNum);
            }catch(Exception e){
            	//not the generated format. sort by file name.
            	return leftLastSegmentNum.compareTo(rightLastSegmentNum);
            }
            
            // Long.compare avoids the overflow that subtracting two longs could cause.
            return Long.compare(leftTimeInMillis, rightTimeInMillis);
        }
    }
    
    /**
     * Case-insensitive substring match against three fixed titles; loadBuiltinProfiles applies it
     * only to enterprise products.
     */
    public boolean isExcludedTitle(String title) {
    	return title.toLowerCase().contains("Diablo".toLowerCase()) ||
    			title.toLowerCase().contains("WOW".toLowerCase()) ||
    			title.toLowerCase().contains("PES".toLowerCase());
    }
    
    /**
     * Built-in items are opened by asset path, user items by name inside profilesDir; if opening
     * fails, null is returned, and an error while closing is ignored.
     */
    protected ProfileInfo readProfile(Item item) {
        InputStream in = null;

        if (item.mIsBuiltin) {
            // for builtin profile, it is stored in assets (as a native resource)
            
            try {
                in = assets.open(item.mFileName);
            } catch (IOException e) {                
                return null;
            }
        } else {
            try {
                in = new FileInputStream(new File(profilesDir, item.mFileName));
            } catch (IOException e) {
                return null;
            }
        }

        ProfileInfo profile = xmlMapper.parse(in);
        
        try {
            in.close();
        } catch (IOException e) {

        }
        
        return profile;
    }
    
    /**
     * Overwrites the item's file in profilesDir and returns the same item, or null after deleting
     * the file if opening, serializing or closing fails; the item's cached mInstance is not
     * updated.
     */
    public Item saveProfile (Item item, ProfileInfo data) {
        
        File file = new File(profilesDir, item.mFileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        
        boolean okay = xmlMapper.serialize(data, out);
        try {
            out.close();
        } catch (IOException e) {
            okay = false;
        }

        if (!okay) {
            file.delete();
            return null;
        }

        return item;
    }
    
    private String generateFileName() {
        // Current epoch milliseconds plus ".xml"; createProfile retries on a clash.
        return System.currentTimeMillis() + ".xml";
    }

    /**
     * Serializable so the adapter can pass items through a Bundle.
     */
    public static class Item implements Serializable {
        
        private static final long serialVersionUID = 1L;

        public final String mFileName;
        
        public final String mThumbName;
        
        public final boolean mIsBuiltin;
        
        /**
         * Combines the built-in flag with the file name; equals, toString and getId are all based
         * on it.
         */
        private final String mUniqueName;
        
        private final ProfileManager mManager;

        /**
         * Parsed profile cache, filled on the first getData call.
         */
        protected ProfileInfo mInstance;
        
        protected Item(String name, boolean isBuiltin, ProfileManager manager) {
            mFileName = name;
            mIsBuiltin = isBuiltin;
            mManager = manager;
            mUniqueName = "Profile { mIsBuiltin:" + isBuiltin + ", mFileName:'" + name + "'}";
            mInstance = null;
            
            if (mIsBuiltin) {
            	// Example: "profiles/win/racing.xml" gives "win/racing" after both splits, so the
            	// thumbnail is "thumbs/win/racing.png" inside the assets.
            	String fullName = mFileName.split("profiles/")[1].split(".xml")[0] + ".png";
                mThumbName = THUMBS_DIR + File.separator + fullName;
            } else {
            	// Example: "1234.xml" becomes thumbDirPath + "/1234.png".
            	String fullName = mFileName.split(".xml")[0] + ".png";
                mThumbName = ProfileManager.thumbDirPath + File.separator + fullName;
            }
        }
        
        /**
         * A null result is not cached, so the next call tries to parse again.
         */
        public ProfileInfo getData() {
            if (null == mInstance) {
                mInstance = mManager.readProfile(this);
            }
            
            return mInstance;
        }

        /**
         * Copies the user profile file into the external storage root and returns the target path.
         * null is returned when storage is not mounted or the copy threw.
         */
        public String saveProfileToExternal (){ 
        	String exportedPath = null;
        	// Exports only while external storage is mounted; otherwise null is returned.
        	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        		
        		// Copy the profile to external storage
        		String inFilePath = ProfileManager.profilesDirPath + File.separator + mFileName; 
        		String outFileDirPath =  Environment.getExternalStorageDirectory().getAbsolutePath(); 
        		try {
                    FileInputStream in = new FileInputStream(inFilePath);
                    // Written to the storage root under the same file name, replacing any existing
                    // file there.
                    FileOutputStream out = new FileOutputStream(outFileDirPath + File.separator + mFileName);
                    byte[] bytes = new byte[5 * 1024];
                    int len = 0;
                    while ((len = in.read(bytes)) != -1) {
                        out.write(bytes, 0, len);
                    }
                    out.flush();
                    out.close();
                    in.close();

                    exportedPath =  outFileDirPath + File.separator + mFileName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        	return exportedPath;
        }
        
        @Override
        public String toString() {
            return mUniqueName;
        }

        public boolean equals(Item o) {
            if (null == o) {
                return false;
            }
            
            return mUniqueName.equals(o.mUniqueName);
        }
        
        /**
         * Items with the same unique name get the same id, which the adapter's stable ids depend
         * on.
         */
        public long getId() {
            return this.mUniqueName.hashCode();
        }
    }


	/**
	 * Null until loadBuiltinProfiles has run.
	 */
	public static ArrayList<Item> getBuiltinItems() {
		return builtinItems;
	}
    
    
    public String nextDefaultName() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "Profile%d", profileIndex + 1);
    }
}
