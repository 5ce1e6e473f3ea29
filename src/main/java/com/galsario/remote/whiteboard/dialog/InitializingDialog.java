/*
 * Shows a full-screen progress dialog inflated from wb_initializing_progress. onCreate fills in
 * its view references and hides the cancel button. The dialog is the button's own click listener,
 * and a click on that button cancels the dialog.
 */
package com.galsario.remote.whiteboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.remote.pad.business.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitializingDialog extends Dialog implements android.view.View.OnClickListener 
{
	private static final Logger logger = LoggerFactory.getLogger("ST-View");

	private TextView messageView;
	private LinearLayout panelLayout;
	private Button cancelButton;
	
	/**
	 * The view fields stay null until onCreate inflates the layout, so nothing may use them before
	 * the dialog is created.
	 */
	public InitializingDialog(Context context) 
	{
		super(context, R.style.TransparentDialog);
		
		messageView = null;
		panelLayout = null;
		cancelButton = null;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.cancel:
			{
				cancel();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.wb_initializing_progress, null);
		this.setContentView(v);
		
		// make dialog "MATCH_PARENT"
		Window window = getWindow(); 
	    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	    
	    // make dialog no status bar
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		messageView = (TextView)v.findViewById(R.id.message);
		panelLayout = (LinearLayout)v.findViewById(R.id.panel);
		cancelButton = (Button)v.findViewById(R.id.cancel);
		// GONE also removes the button from the layout, so the cancel path can only be reached if
		// the button is made visible later.
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(this);
		
		setCanceledOnTouchOutside(false);
		
		super.onCreate(savedInstanceState);
	}	
}
