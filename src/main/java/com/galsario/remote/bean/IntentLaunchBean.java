/*
 * Reads launch parameters from an Intent: the action and package are taken directly. An encrypted
 * JSON payload is Base64-decoded, decrypted with the iv extra and a key derived from the cid
 * extra, and split into label, initiator, center, user and password. Every field stays null for a
 * null intent, and the five payload fields stay null when the payload is absent.
 */
package com.galsario.remote.bean;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.galsario.remote.utils.SampleAes;

import java.io.Serializable;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntentLaunchBean implements Serializable {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Main");

    private String mIv;
    private String mCid;
    private String mJsonData;

    private String mAction;


    private String mLabel;
    private String mInitiator;
    private String mCenter;
    private String mUser;
    private String mPwd;

    private String mPackageName;


    public IntentLaunchBean(Intent i) {
        if(i==null)return;
        mAction = i.getAction();
        mPackageName = i.getPackage();
        mIv = i.getStringExtra("iv");
        mCid = i.getStringExtra("cid");
        mJsonData = i.getStringExtra("jsonData");
        if(!TextUtils.isEmpty(mJsonData)){
            try {
                // The payload and iv are read as URL-safe Base64 with no padding or line wraps, so
                // the sender must encode them the same way.
                byte[] encrypted = Base64.decode(mJsonData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                byte[] iv = Base64.decode(mIv,Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                // SampleAes.deriveKey builds the key from the cid extra, and it is paired with the
                // decoded iv.
                byte[] key = SampleAes.deriveKey(mCid);
                byte[] decrypted = SampleAes.decrypt(encrypted, iv, key);
                // Converts the bytes with the platform default charset.
                String jsonDecrypted = new String(decrypted);
                // the decrypted data carries credentials, so only its arrival is logged
                LOG.trace("jsonData decrypted");
                // getString throws JSONException on a missing key, so fields already read stay set
                // and the later ones stay null.
                JSONObject jsonObj = new JSONObject(jsonDecrypted);
                mLabel = jsonObj.getString("label");
                mInitiator = jsonObj.getString("initiator");
                mCenter = jsonObj.getString("center");
                mUser = jsonObj.getString("user");
                mPwd = jsonObj.getString("password");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
    }


    public String getLabel() {
        return mLabel;
    }

    public String getInitiator() {
        return mInitiator;
    }

    public String getAction() {
        return mAction;
    }

    public String getCenter() {
        return mCenter;
    }

    public String getUser() {
        return mUser;
    }

    public String getPwd() {
        return mPwd;
    }

    public String getCompanyId() {
        return mCid;
    }

    public String getIV() {
        return mIv;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
