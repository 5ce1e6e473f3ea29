/*
 * Turns a ButtonInfo into a clickable ImageView whose background and foreground images swap on the
 * pressed state, and passes touches to an actor built from the button's first action. createView
 * must run first, since it sets the actor and toggle mode that onTouch, onStart and onStop use. In
 * toggle mode the pressed field latches across taps. onStop re-sends the press and onStart
 * releases it, so a latched button follows the gamepad being shown or hidden.
 */
package com.galsario.remote.xpad;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.pad.business.R;
import com.galsario.remote.utils.DrawableUtil;
import com.galsario.remote.xpad.actor.AbstractActor;
import com.galsario.remote.xpad.actor.LocalSwitchActor;
import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;

import app.keyicon.KeyIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ButtonWidget extends WidgetControl<ImageView,ButtonInfo> {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Main");

    private AbstractActor actor;
    /**
     * Latched state in toggle mode; outside toggle mode it stays false.
     */
    private boolean pressed = false;
    private boolean toggleMode;

    // name of the key icon for the button's primary event, used when no foreground image is set
    private String resolveKeyName(ButtonInfo buttonInfo) {
        EditableButtonInfo params = new EditableButtonInfo(buttonInfo);
        // The icon id comes from the primary event's code and is turned into a resource name, so
        // it can go through the same resolveId path as a named foreground.
        int drawableId = KeyIcon.iconFor(params.getPrimaryEvent().eCode);
        return resources.getResourceName(drawableId);
    }

    /**
     * The match is on the title and ignores case, so "m_left" also counts as a mouse button and
     * gets the mouse background.
     */
    private boolean isMouseButton(String foregroundText) {
        return "M_LEFT".equalsIgnoreCase(foregroundText)
                || "M_RIGHT".equalsIgnoreCase(foregroundText)
                || "M_MIDDLE".equalsIgnoreCase(foregroundText);
    }


    @Override
    public ImageView createView(ButtonInfo data) {
        final ButtonInfo buttonInfo = data;
        // Only the first entry of the action list drives the actor, so the list must not be empty;
        // later entries are not read here.
        actor  = new ActorFactory(getGamepadContext()).create(
                buttonInfo.getTrigger(),
                buttonInfo.getActionList().get(0),
                buttonInfo.getRepeatPolicy());
        toggleMode = buttonInfo.getToggleMode();


        int releasedImage;
        int pressedImage;
        // In both image helpers bgColor 1 picks the light blue theme and any other value picks the
        // default one.
        if(isMouseButton(buttonInfo.getTitle())){
            releasedImage = mouseButtonImage(buttonInfo.getBGColor(),true);
            pressedImage = mouseButtonImage(buttonInfo.getBGColor(),false);
        } else {
            releasedImage = gamepadButtonImage(buttonInfo.getBGColor(),true);
            pressedImage = gamepadButtonImage(buttonInfo.getBGColor(),false);
        }


        int releasedForegroundImage;
        int pressedForegroundImage;
        String foregroundUpStr = buttonInfo.getForegroundUp();

        // An empty or null foregroundUp falls back to the primary event's key icon name.
        releasedForegroundImage = resolveId(TextUtils.isEmpty(foregroundUpStr)
                ? resolveKeyName(buttonInfo): foregroundUpStr);

        // Unlike the released image, the pressed one has no key-icon fallback; a 0 from lookupId
        // is handled just below.
        pressedForegroundImage = lookupId(buttonInfo.getForegroundDown());
        if(pressedForegroundImage==0){
            pressedForegroundImage= releasedForegroundImage;//use released as default
        }
        ImageView imageView = new ImageView(getGamepadContext().getContext());
        imageView.setClickable(true);

        // createButtonDrawable returns null when the foreground differs from the key's own icon,
        // so such a foreground lands in the fallback below.
        Drawable releasedDrawable = GamepadUtil.createButtonDrawable(releasedForegroundImage,
                releasedImage, buttonInfo, imageView);
        Drawable pressedDrawable = GamepadUtil.createButtonDrawable(pressedForegroundImage,
                pressedImage, buttonInfo, imageView);

        //if we can't get a drawable view using the foreground or background image, then we fallback to using a known good view
        if (isMouseButton(buttonInfo.getTitle()) || releasedDrawable == null || pressedDrawable == null){
            // For mouse buttons the modifier overlay is never used, even when both layered
            // drawables were built.
            releasedDrawable = getDrawable2(releasedImage);
            pressedDrawable = getDrawable2(pressedImage);
        }
        StateListDrawable bgDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the pressed entry is added
        // before the default one.
        DrawableUtil.addPressedState(bgDrawable, pressedDrawable);
        DrawableUtil.addDefaultState(bgDrawable, releasedDrawable);

        // The foreground gets its own state list so the icon swaps together with the background.
        StateListDrawable fgDrawable = new StateListDrawable();
        DrawableUtil.addPressedState(fgDrawable, getDrawable2(pressedForegroundImage));
        DrawableUtil.addDefaultState(fgDrawable, getDrawable2(releasedForegroundImage));

        imageView.setBackgroundDrawable(bgDrawable);
        imageView.setImageDrawable(fgDrawable);

        imageView.setPadding(0,0,0,0);

        return imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        //called from the UI thread
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In toggle mode the first tap's DOWN latches and presses and its UP does nothing;
                // the second tap's DOWN unlatches and its UP releases. So press and release each
                // fire once per two taps.
                if (toggleMode) {
                    pressed = !pressed;
                    if (pressed) {
                        pressAction();
                    }
                } else {
                    pressAction();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (toggleMode) {
                    if (!pressed) {
                        releaseAction();
                    }
                } else {
                    releaseAction();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed by this handler.
        return false;
    }

    @Override
    protected void onStop() {

        // A local switch actor is set up again each time onStop runs, before any latched press is
        // re-sent.
        if (actor instanceof LocalSwitchActor) {
            ((LocalSwitchActor) actor).setupLocalSwitch(getGamepadContext());
        }
        // GamepadView.show calls stop on every widget, so a button still latched in toggle mode
        // presses again when the gamepad is shown.
        if (pressed) {
            pressAction();
        }
    }

    @Override
    protected void onStart() {
        // GamepadView.hide calls start, which releases a latched button without clearing the
        // pressed flag, so the next show presses it again.
        if (pressed) {
            actor.release();
        }
    }

    @Override
    protected void onRelease() {

    }

    private void pressAction() {
        this.actor.press();
    }
    private void releaseAction() {
        this.actor.release();
    }

    private int gamepadButtonImage(int bgColor,boolean isUp) {
        if (1 == bgColor) {
            return isUp?
                    R.drawable.std_gp_bg_released_light_blue:
                    R.drawable.std_gp_bg_pressed_light_blue;
        }
        // Default theme
        return isUp?
                R.drawable.std_gp_bg_released:
                R.drawable.std_gp_bg_pressed;
    }


    private int mouseButtonImage(int bgColor,boolean isUp) {
        if (1 == bgColor) {
            return isUp?
                    R.drawable.std_mouse_bg_released_light_blue:
                    R.drawable.std_mouse_bg_pressed_light_blue;
        }
        // Default theme
        return isUp?
                R.drawable.std_mouse_bg_released:
                R.drawable.std_mouse_bg_pressed;
    }
}
