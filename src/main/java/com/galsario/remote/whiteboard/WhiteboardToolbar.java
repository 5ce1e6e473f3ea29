/*
 * Builds the whiteboard toolbar. For each button view found under a parent view, it creates a
 * ToolBase bound to the shared WhiteboardController, stores it in a map keyed by the view's id,
 * and makes it that view's click listener. A second map turns six tool names into those view ids,
 * so getToolByName goes from name to id and then from id to tool. The constructor fills both maps
 * once, and every lookup method depends on that. Static bit flags describe which toolbar buttons
 * are switched on.
 */
package com.galsario.remote.whiteboard;

import android.view.MotionEvent;
import android.view.View;

import com.galsario.gesture.GestureDetector;
import com.galsario.remote.pad.business.R;
import com.galsario.remote.whiteboard.tools.ClearBoardTool;
import com.galsario.remote.whiteboard.tools.ClearTool;
import com.galsario.remote.whiteboard.tools.DrawModeTool;
import com.galsario.remote.whiteboard.tools.FilledStrokeTool;
import com.galsario.remote.whiteboard.tools.HandlerTool;
import com.galsario.remote.whiteboard.tools.HighlighterTool;
import com.galsario.remote.whiteboard.tools.LaserTool;
import com.galsario.remote.whiteboard.tools.MarkerTool;
import com.galsario.remote.whiteboard.tools.MediaTool;
import com.galsario.remote.whiteboard.tools.NextPageTool;
import com.galsario.remote.whiteboard.tools.PageTool;
import com.galsario.remote.whiteboard.tools.PenTool;
import com.galsario.remote.whiteboard.tools.PointerTool;
import com.galsario.remote.whiteboard.tools.PrevPageTool;
import com.galsario.remote.whiteboard.tools.RecordTool;
import com.galsario.remote.whiteboard.tools.RedoTool;
import com.galsario.remote.whiteboard.tools.ResetTool;
import com.galsario.remote.whiteboard.tools.ShapeEditTool;
import com.galsario.remote.whiteboard.tools.ShapeTool;
import com.galsario.remote.whiteboard.tools.StampTool;
import com.galsario.remote.whiteboard.tools.TextTool;
import com.galsario.remote.whiteboard.tools.ToggleLayerTool;
import com.galsario.remote.whiteboard.tools.ToolBase;
import com.galsario.remote.whiteboard.tools.UndoTool;

import java.util.HashMap;

/**
 * Manage relationship of whiteboard toolbar button and the functions.
 *
 */
public class WhiteboardToolbar {
	
	/**
	 * Each flag is a distinct power of two, from 2^0 up to 2^18, so any set of buttons can be
	 * OR-ed into one int and tested with a bitwise AND.
	 */
	public static int minimizeFlag = 1;
	public static int flipchartFlag = 2;
	public static int snapshotFlag = 4;
	public static int galleryFlag = 8;
	public static int penFlag = 16;
	public static int highlighterFlag = 32;
	public static int shapeFlag = 64 ;
	public static int textFlag = 128;
	public static int eraserFlag = 256;
	public static int laserFlag = 512;
	public static int undoFlag = 1024;
	public static int redoFlag = 2048;
	public static int pageNavigationFlag = 4096;
	public static int screenEffectFlag = 8192;
	public static int settingFlag = 16384;
	public static int exitFlag = 32768;
	public static int previousPageFlag = 65536;
	public static int nextPageFlag = 131072;
	public static int recordFlag = 262144;
	
	public static int flagsDefault = 0; 
	/**
	 * Twelve flags are combined here: 1 + 16 + 32 + 64 + 128 + 256 + 512 + 1024 + 2048 + 32768 +
	 * 65536 + 131072 = 233457. Flipchart, snapshot, gallery, page navigation, screen effect,
	 * setting and record are not included. These fields are static and not final, so a change made
	 * to them is seen by every instance.
	 */
	public static int enabledFlags = minimizeFlag | penFlag | highlighterFlag | shapeFlag | textFlag | eraserFlag | laserFlag | undoFlag | redoFlag
			| exitFlag| previousPageFlag | nextPageFlag;

	
	/**
	 * Keyed by the value View.getId() returns for each button, so there is one tool per button
	 * view; filled only in initTools.
	 */
	private HashMap<Integer, ToolBase> toolsById;
	/**
	 * Maps the six names accepted by getToolByName to button view ids, which are also keys of
	 * toolsById.
	 */
	private HashMap<String, Integer> toolIdsByName; 
	
	// pairs of toolbar button flag and button view id
	private int[][] toolButtonIds = {
			{ minimizeFlag , R.id.wb_toolbar_minimize}, 
			{ flipchartFlag, R.id.wb_toolbar_flipchart },
			{ snapshotFlag, R.id.wb_toolbar_snapshot }, 
			{ galleryFlag, R.id.wb_toolbar_gallery }, 
			{ recordFlag , R.id.wb_toolbar_rec },
			{ penFlag, R.id.wb_toolbar_pen } ,
			{ highlighterFlag ,R.id.wb_toolbar_highlighter } ,
			{ shapeFlag , R.id.wb_toolbar_shape },
			{ textFlag , R.id.wb_toolbar_text } ,
			{ eraserFlag , R.id.wb_toolbar_eraser }, 
			{ laserFlag , R.id.wb_toolbar_laser } ,
			{ undoFlag ,R.id.wb_toolbar_undo } ,
			{ redoFlag ,R.id.wb_toolbar_redo } ,
			{ pageNavigationFlag ,R.id.wb_toolbar_pageNavigation } ,
			{ screenEffectFlag ,R.id.wb_toolbar_screenEffect } ,
			{ settingFlag ,R.id.wb_toolbar_setting }, 
			{ exitFlag ,R.id.wb_toolbar_exit  },
			{ previousPageFlag, R.id.wb_nav_pre_page },
			{ nextPageFlag, R.id.wb_nav_next_page }
	};
	
	/**
	 * Both maps must exist before any lookup method runs. Each init method returns early if its
	 * map is already built, so calling them again adds nothing.
	 */
	public WhiteboardToolbar(final View parent, final WhiteboardController controller)
	{
		initTools(parent, controller);
		initToolIds();
	}
	
	/**
	 * Every id looked up here must exist under parent, because findViewById returns null for a
	 * missing one and the following v.getId() then throws NullPointerException. Each block creates
	 * the tool, stores it under the view's id and sets it as the view's click listener, so a tap
	 * on the button reaches that tool.
	 */
	private void initTools(final View parent, final WhiteboardController controller)
	{
		// A rebuild would attach new listeners and replace the stored tools, so a second call is
		// skipped.
		if(toolsById != null)
			return;
		
		toolsById = new HashMap<Integer, ToolBase>();
		
		View v;
		
		// wb_toolbar_minimize
		v = parent.findViewById(R.id.wb_toolbar_minimize);
		ToolBase tool = new RedoTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_flipchart
		v = parent.findViewById(R.id.wb_toolbar_flipchart);
		tool = new ClearTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_snapshot
		v = parent.findViewById(R.id.wb_toolbar_snapshot);
		tool = new ClearBoardTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_close_gallery_edit
		v = parent.findViewById(R.id.wb_toolbar_close_gallery_edit);
		tool = new HighlighterTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_save_gallery_edit
		v = parent.findViewById(R.id.wb_toolbar_save_gallery_edit);
		tool = new ResetTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_gallery
		v = parent.findViewById(R.id.wb_toolbar_gallery);
		tool = new DrawModeTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_rec
		v = parent.findViewById(R.id.wb_toolbar_rec);
		tool = new RecordTool(controller, v);
		// Only the record tool and the laser tool are given the controller's server info before
		// being registered.
		tool.setServerInfo(controller.getServerInfo());
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_pen
		v = parent.findViewById(R.id.wb_toolbar_pen);
		tool = new ShapeEditTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_highlighter
		v = parent.findViewById(R.id.wb_toolbar_highlighter);
		tool = new MarkerTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_shape
		v = parent.findViewById(R.id.wb_toolbar_shape);
		tool = new ShapeTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_text
		v = parent.findViewById(R.id.wb_toolbar_text);
		tool = new StampTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_eraser
		v = parent.findViewById(R.id.wb_toolbar_eraser);
		tool = new PenTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);

        // v is reassigned for the later buttons, so the eraser view is captured in a final local
        // that the tap listener below can still reach.
        final View holderView = v;

        // Taps on the eraser button are routed to this detector by the touch listener set further
        // down.
        final GestureDetector gestureDetector = new GestureDetector(v.getContext());
        gestureDetector.setDoubleTapEventListener(new GestureDetector.SimpleOnDoubleTapListener(){
            @Override
            public boolean onDoubleTapUp(MotionEvent motionEvent) {
                // A double tap bypasses the tool's click and asks the controller to clear
                // everything.
                if(controller != null) controller.clearAll();
                return true;
            }
        });

        gestureDetector.setTapListener(new GestureDetector.SimpleOnTapListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // performClick runs the click listener registered above, which is this button's
                // tool, so a confirmed single tap still acts as a normal click.
                holderView.performClick();
                return true;
            }
        });

        // Returning true consumes every touch event, so the view's own touch handling never runs.
        // That handling would set the pressed state and fire clicks, so the pressed state is set
        // by hand here, and clicks only arrive through performClick in the single-tap callback.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event, moves included, is fed to the detector first so it can tell single
                // taps from double taps.
                gestureDetector.onTouch(view, motionEvent);
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        view.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setPressed(false);
                        break;
                }
                return true;
            }
        });
		// wb_toolbar_laser
		v = parent.findViewById(R.id.wb_toolbar_laser);
		tool = new LaserTool(controller, v);
		tool.setServerInfo(controller.getServerInfo());
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// disable the button if the tool is unavailable
		if( !tool.isEnabled() ) 
		{
			// The check reads the laser tool just created, so this step can disable only the laser
			// button; the tool stays its click listener either way.
			v.setEnabled(false);
		}
		
		// wb_toolbar_undo
		v = parent.findViewById(R.id.wb_toolbar_undo);
		tool = new ToggleLayerTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_redo
		v = parent.findViewById(R.id.wb_toolbar_redo);
		tool = new PointerTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);

		// wb_toolbar_pageNavigation
		v = parent.findViewById(R.id.wb_toolbar_pageNavigation);
		tool = new PrevPageTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_screenEffect
		v = parent.findViewById(R.id.wb_toolbar_screenEffect);
		tool = new TextTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_setting
		v = parent.findViewById(R.id.wb_toolbar_setting);
		tool = new MediaTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_toolbar_exit
		v = parent.findViewById(R.id.wb_toolbar_exit);
		tool = new HandlerTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_minimizedToolbar_maximize 
		v = parent.findViewById(R.id.wb_minimizedToolbar_maximize);
		tool = new UndoTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// wb_flipchart_list_switch
		v = parent.findViewById(R.id.wb_flipchart_list_switch);
		tool = new FilledStrokeTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// Navigation prev Page
		v = parent.findViewById(R.id.wb_nav_pre_page);
		tool = new NextPageTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// Navigation next Page
		v = parent.findViewById(R.id.wb_nav_next_page);
		tool = new PageTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
		
		// view only exit button
		v = parent.findViewById(R.id.wb_gallery_readonly_exit);
		// The read-only gallery buttons get their own new instances of the same tool classes used
		// for the close-gallery-edit, snapshot and gallery buttons.
		tool = new HighlighterTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);

		// view only snapshot button
		v = parent.findViewById(R.id.wb_gallery_readonly_snapshot);
		tool = new ClearBoardTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);

		// view only gallery button
		v = parent.findViewById(R.id.wb_gallery_readonly_gallery);
		tool = new DrawModeTool(controller, v);
		toolsById.put(v.getId(), tool);
		v.setOnClickListener(tool);
	}
	
	/**
	 * Only these six buttons can be reached by name; all other registered tools are reachable only
	 * through getToolById.
	 */
	private void initToolIds()
	{
		if(toolIdsByName != null)
			return;
		
		toolIdsByName = new HashMap<String, Integer>();
		// Names are exact keys, so "shapes" must be passed in the plural even though the view id
		// is wb_toolbar_shape.
		toolIdsByName.put("pen", R.id.wb_toolbar_pen);
		toolIdsByName.put("highlighter", R.id.wb_toolbar_highlighter);
		toolIdsByName.put("shapes", R.id.wb_toolbar_shape);
		toolIdsByName.put("text", R.id.wb_toolbar_text);
		toolIdsByName.put("eraser", R.id.wb_toolbar_eraser);
		toolIdsByName.put("laser", R.id.wb_toolbar_laser);
	}
	
	/**
	 * Looks up the name to get a view id, then the view id to get the tool. An unknown name makes
	 * get return null, and unboxing that into the int id throws NullPointerException instead of
	 * returning null.
	 */
	public ToolBase getToolByName(final String name)
	{
		int id = toolIdsByName.get(name);
		return toolsById.get(id);
	}
	
	/**
	 * Returns null for any id that initTools did not register.
	 */
	public ToolBase getToolById(final int id)
	{
		return toolsById.get(id);
	}
	
	public int getToolIdByName(final String name)
	{
		// Uses the same unboxing as getToolByName, so an unknown name throws NullPointerException.
		return toolIdsByName.get(name);
	}
}
