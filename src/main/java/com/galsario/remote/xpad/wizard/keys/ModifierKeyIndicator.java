/*
 * Shows a button's modifier state as one icon. The constructor finds the image and its container
 * under a root view. Each call picks the primary icon when the button has the primary modifier,
 * otherwise the secondary icon, otherwise none, so the primary modifier wins when both are
 * present.
 */
package com.galsario.remote.xpad.wizard.keys;

import android.view.View;
import android.widget.ImageView;

import com.galsario.remote.xpad.editor.EditableButtonInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;

/**
 * 顯示按鍵修飾鍵狀態的指示器，包含圖示和容器的顯示/隱藏切換。
 */
public class ModifierKeyIndicator {
    private final View container;
    private final ImageView imageView;
    private final EventCode primaryCode;
    private final EventCode secondaryCode;
    private final int primaryIcon;
    private final int secondaryIcon;

    public ModifierKeyIndicator(EventCode primaryCode, EventCode secondaryCode,
                                 int primaryIcon, int secondaryIcon,
                                 View rootView, int imageId, int containerId) {
        this.imageView = rootView.findViewById(imageId);
        this.container = rootView.findViewById(containerId);
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
    }

    public void updateIndicator(EditableButtonInfo info) {
        // Zero means neither modifier was found. Both views are then set to GONE, so they take no
        // layout space.
        int iconRes = 0;
        if (info.hasModifier(primaryCode)) {
            iconRes = primaryIcon;
        } else if (info.hasModifier(secondaryCode)) {
            iconRes = secondaryIcon;
        }
        container.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        imageView.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        }
    }

    public void applyActivatedState(EditableButtonInfo info) {
        int iconRes = 0;
        if (info.hasModifier(primaryCode)) {
            iconRes = primaryIcon;
        } else if (info.hasModifier(secondaryCode)) {
            iconRes = secondaryIcon;
        }
        // With no modifier, nothing is touched, so the image keeps its earlier activated state and
        // tag.
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
            imageView.setActivated(true);
            // The tag is a Boolean that is true when the primary icon was chosen.
            imageView.setTag(iconRes == primaryIcon);
        }
    }
}
