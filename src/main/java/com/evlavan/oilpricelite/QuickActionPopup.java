package com.evlavan.oilpricelite;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Create custom popup window with multiple options (quickaction)
 * @class QuickActionPopup
 * @extend PopupHelper
 * @comment QuickActionPopup window
 */
public final class QuickActionPopup extends PopupHelper {

    /**
     * @constructor
     * @params anchor - view where popup will point to
     */
    public QuickActionPopup(View anchor) {
        // The anchor both supplies the context and is where the popup is shown and positioned in
        // show().
        super(anchor);

        // initialize private variables
        context = anchor.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params from XML are dropped; show() sets
        // wrap-content params before measuring.
        contentView = (ViewGroup) inflater.inflate(R.layout.quickaction, null);
        arrowUp = (ImageView) contentView.findViewById(R.id.arrow_up);
        arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);
        setContentView(contentView);
        // Loaded once per popup and replayed on every show() when animateOnShow is set.
        enterAnimation = AnimationUtils.loadAnimation(anchor.getContext(), R.anim.rail);
        // set interpolator to the animation
        enterAnimation.setInterpolator(new PopInterpolator(this));
        // find drawers from layout
        trackContainer = (ViewGroup) contentView.findViewById(R.id.tracks);
        // set default placement method (automatic, relative to the anchor)
        placement = 4;
        // set animation
        animateOnShow = true;
    }


    /**
     * Container for add multiple child
     * @method addActionItemViews
     * @params NONE
     * @return NONE
     */
    private void addActionItemViews() {
        // drop the item views of an earlier show(), keeping the first child
        trackContainer.removeViews(1, trackContainer.getChildCount() - 1);
        // iterate actions and place in drawer
        for (int i = 0, index = 1; i < actions.size(); i++, index++) {
            // get action data from item in array list
            final String title = actions.get(i).getText();
            final Drawable icon = actions.get(i).getIcon();
            final View.OnClickListener listener = actions.get(i).getListener();
            // get view element
            LinearLayout container = (LinearLayout) inflater.inflate(R.layout.action_item, null);
            ImageView image = (ImageView) container.findViewById(R.id.icon);
            TextView text = (TextView) container.findViewById(R.id.title);
            // fill view with data (only if it exists)
            if (icon != null) {
                image.setImageDrawable(icon);
            } else {
                // A missing icon or title is hidden with GONE, so the item collapses to whichever
                // part exists.
                image.setVisibility(View.GONE);
            }
            if (title != null) {
                text.setText(title);
            } else {
                text.setVisibility(View.GONE);
            }
            // set listener for view item (only if it exists)
            if (listener != null) {
                // Without a listener the item is still focusable and clickable but does nothing
                // when tapped.
                container.setOnClickListener(listener);
            }
            // make the item focusable and clickable
            container.setFocusable(true);
            // Items are inserted from position 1 upward, so the tracks layout must already hold at
            // least one child, which stays first; otherwise addView throws
            // IndexOutOfBoundsException.
            container.setClickable(true);
            // add the item to the track container
            trackContainer.addView(container, index);
        }
    }

    /**
     * Interface for adding item to action list
     * @method addActionItem
     * @params item   - DialogItem object
     * @return NONE
     */
    public final void addActionItem(DialogItem item) {
        // Items are only turned into views inside show(), so items added after show() do not
        // appear in the window already shown.
        actions.add(item);
    }

    /**
     * Reset placement of popup
     * @method resetPlacement
     * @params NONE
     * @return NONE
     */
    public final void resetPlacement() {
        // 4 means automatic: the animation side is chosen from the arrow's screen position; 1, 2
        // and 3 force left, right and center.
        placement = 4;
    }

    public final void show() {
        preparePopup();

        // declaring coordinate
        int[] location = new int[2];
        // Screen coordinates, because showAtLocation places the window in screen terms.
        anchor.getLocationOnScreen(location);

        // get rectangle, and assign coordinate to the rectangle
        Rect rect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        // set wrap-content layout params for contentview
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // add view to section, so that the measure below counts the items
        addActionItemViews();

        // measure size, get graphic icon size
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int rootWidth = contentView.getMeasuredWidth();
        int rootHeight = contentView.getMeasuredHeight();

        // get screen width
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        // calculate top, left placement
        int top = rect.top - rootHeight;
        // The popup is centered horizontally, e.g. screen 720 and popup 400 give left 160,
        // wherever the anchor is.
        int left = (screenWidth - rootWidth) / 2;

        // calculate boundary condition
        boolean onTop = true;
        // If the popup is taller than the space above the anchor it goes below, overlapping the
        // anchor by 9 px; otherwise it sits above with a 5 px overlap. E.g. anchor top 300 and
        // height 200 give top 105.
        if (rootHeight > rect.top) {
            top = rect.bottom - 9;
            onTop = false;
        } else {
            top = rect.top - rootHeight + 5;
        }

        // hide or display arrow
        int anchorId = onTop ? R.id.arrow_down : R.id.arrow_up;
        // Above the anchor the down arrow is used, below it the up arrow.
        ImageView arrow = (anchorId == R.id.arrow_up ? arrowUp : arrowDown);
        ImageView hideArrow = (anchorId == R.id.arrow_up ? arrowDown : arrowUp);

        // get anchor x location
        int anchorPoint = rect.centerX();

        // set arrow placement
        int arrowWidth = arrowUp.getMeasuredWidth();
        arrow.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        // Centers the arrow on the anchor within the popup, e.g. anchor center 360, popup left
        // 160 and arrow width 40 give margin 180.
        param.leftMargin = anchorPoint - left - arrowWidth / 2;

        // hide other arrow
        hideArrow.setVisibility(View.INVISIBLE);

        // Left edge of the arrow in screen x, used only to pick the animation side for placement
        // 4.
        int popX = rect.centerX() - (arrowUp.getMeasuredWidth() / 2);

        // set animation rail according to placement attribute. default is automatic (4)
        switch (placement) {
            // Placement values other than 1 to 4 match no case and leave the window's animation
            // style unchanged.
            case 1:
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;
            case 2:
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;
            case 3:
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;
            // The screen is split in quarters: with width 720, popX up to 180 animates from the
            // left, 181 to 539 from the center, 540 and above from the right.
            case 4:
                // if rail is at the left of the screen, refer to left case
                if (popX <= screenWidth / 4) {
                    popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if (popX > screenWidth / 4 && popX < screenWidth / 4 * 3) {
                    // if rail is at center of screen, refer to center case
                    popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    //if rail is at right of the screen, perform like right case
                    popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                }
                break;
        }

        // show window
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);

        // start animation if designated
        if (animateOnShow) {
            // Only the item container is animated; the window's own entry follows the animation
            // style chosen above.
            trackContainer.startAnimation(enterAnimation);
        }
    }
    // context of this class
    private final Context context;
    //layout inflater
    private final LayoutInflater inflater;
    // root view of the popup window
    private final View contentView;
    // up arrow image (pointer)
    private final ImageView arrowUp;
    // down arrow image (pointer)
    private final ImageView arrowDown;
    // animation
    private final Animation enterAnimation;
    // container holding the action item views
    private ViewGroup trackContainer;
    // list to hold all item viewfor the menu
    private ArrayList<DialogItem> actions = new ArrayList<>();
    // placement for the popup
    private int placement;
    // if animation are to be added to window
    private boolean animateOnShow;
}
