/*
 * A LinearLayout that behaves like a radio group. Its RadioButtons may sit directly inside it or
 * be wrapped in nested ViewGroups, and it keeps one checked id across them. A hierarchy-change
 * forwarder attaches a shared check listener to each direct RadioButton, or to the first
 * RadioButton found in a direct child group, and then passes the event to any caller listener.
 * When a watched button's checked state changes, the shared listener unchecks the previously
 * checked button under suppressCallback, then records the changed button's id and reports it.
 * addView applies the same rule to buttons that arrive already checked.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class MyRadioGroup extends LinearLayout {
    private OnCheckedIdChangeListener checkedIdListener;
    /**
     * Id of the checked button, or -1 when none is checked.
     */
    private int checkedId = -1;
    /**
     * Set around programmatic setChecked calls so CheckChangeListener ignores the changes they
     * cause. For example, with A checked and the user checking B, unchecking A fires A's listener.
     * Without this flag, that listener would report A as checked before B is recorded.
     */
    private boolean suppressCallback = false;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private HierarchyChangeForwarder hierarchyForwarder;

    public MyRadioGroup(Context context) {
        super(context);
        // Only this constructor forces VERTICAL. The XML constructor keeps whatever orientation
        // the attributes give.
        setOrientation(VERTICAL);
        initListeners();
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        checkedChangeListener = new CheckChangeListener();
        hierarchyForwarder = new HierarchyChangeForwarder();
        // Registered through super because the override below only stores the caller's listener
        // inside the forwarder.
        super.setOnHierarchyChangeListener(hierarchyForwarder);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Caller listeners are kept in the forwarder and run after the group's own wiring, so they
        // cannot replace it.
        hierarchyForwarder.delegateListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Re-checks the button that addView recorded during inflation, with callbacks suppressed,
        // then reports its id again.
        if (checkedId != -1) {
            suppressCallback = true;
            setButtonChecked(checkedId, true);
            suppressCallback = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // If the added button, or the first button in an added group, is already checked, the
        // previous one is unchecked and the new id is adopted before the view is attached. The
        // last checked button added therefore wins: inflating three buttons with the second and
        // third checked leaves only the third checked.
        if (child instanceof android.widget.RadioButton) {
            final android.widget.RadioButton button = (android.widget.RadioButton) child;
            if (button.isChecked()) {
                suppressCallback = true;
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                suppressCallback = false;
                setCheckedId(button.getId());
            }
        }else if (child instanceof ViewGroup) {
            final android.widget.RadioButton button = findFirstRadioButton((ViewGroup)child);
            if (button != null && button.isChecked()) {
                suppressCallback = true;
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                suppressCallback = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    /**
     * The search is depth-first but looks only at the first child that is a RadioButton or a
     * ViewGroup. For example, children [TextView, empty LinearLayout, RadioButton] give null,
     * because the search stops in the empty group. android.widget.RadioButton is written out in
     * full because this package's own RadioButton class, a LinearLayout, would otherwise be
     * picked.
     */
    public android.widget.RadioButton findFirstRadioButton(ViewGroup group) {
        android.widget.RadioButton rb = null;

        int count=group.getChildCount();
        for(int i=0;i<count;i++) {
            if(group.getChildAt(i) instanceof android.widget.RadioButton) {
                rb=(android.widget.RadioButton)group.getChildAt(i);
                break;
            }else if(group.getChildAt(i) instanceof ViewGroup){
                rb=findFirstRadioButton((ViewGroup)group.getChildAt(i));
                break;
            }
        }
        return rb;
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedIdListener != null) {
            checkedIdListener.onCheckedIdChanged(this, checkedId);
        }
    }

    /**
     * findViewById searches the whole subtree, so nested buttons are reached. Missing ids and
     * views that are not RadioButtons are ignored.
     */
    private void setButtonChecked(int id, boolean isChecked) {
        View view = findViewById(id);
        if (view != null && view instanceof android.widget.RadioButton) {
            ((android.widget.RadioButton) view).setChecked(isChecked);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Named like RadioGroup's method but takes an OnCheckedIdChangeListener. The listener is
     * called on every setCheckedId, including those from addView and onFinishInflate.
     */
    public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
        this.checkedIdListener = listener;
    }

    @Override
    public GroupLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GroupLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof GroupLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new GroupLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public interface OnCheckedIdChangeListener {
        public void onCheckedIdChanged(MyRadioGroup radioGroup, int checkedId);
    }

    private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This is a change caused by the group itself, so it is not handled again.
            if (suppressCallback) {
                return;
            }
            suppressCallback = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            suppressCallback = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
        private OnHierarchyChangeListener delegateListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == MyRadioGroup.this && child instanceof android.widget.RadioButton) {
                int id = child.getId();
                // the inner radio buttons always have unique ids so that the children
                // within a single group may be checked.
                if (id == View.NO_ID) {
                    id = child.hashCode();
                    child.setId(id);
                }
                ((android.widget.RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            }else if (parent == MyRadioGroup.this && child instanceof ViewGroup
                    && findFirstRadioButton((ViewGroup) child) != null) {
                // Only the first RadioButton of a wrapped child is wired. Any further buttons in
                // the same wrapper get no listener and do not take part in the group.
                android.widget.RadioButton btn=findFirstRadioButton((ViewGroup) child);
                int id = btn.getId();
                // the inner radio buttons always have unique ids so that the children
                // within a single group may be checked.
                if (id == View.NO_ID) {
                    id = btn.hashCode();
                    btn.setId(id);
                }
                btn.setOnCheckedChangeListener(checkedChangeListener);
            }
            if (delegateListener != null) {
                delegateListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // The listener is detached so a removed button no longer moves checkedId. checkedId
            // itself is left unchanged.
            if (parent == MyRadioGroup.this && child instanceof android.widget.RadioButton) {
                ((android.widget.RadioButton) child).setOnCheckedChangeListener(null);
            }else if (parent == MyRadioGroup.this && child instanceof ViewGroup) {
                android.widget.RadioButton btn=findFirstRadioButton((ViewGroup) child);
                if (btn != null) {
                    btn.setOnCheckedChangeListener(null);
                }
            }
            if (delegateListener != null) {
                delegateListener.onChildViewRemoved(parent, child);
            }
        }
    }

    public static class GroupLayoutParams extends LinearLayout.LayoutParams {
        public GroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GroupLayoutParams(int w, int h) {
            super(w, h);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // The base implementation throws when a dimension is missing. Here a missing width or
            // height becomes WRAP_CONTENT instead.
            if (a.hasValue(widthAttr)) {
                this.width = a.getLayoutDimension(widthAttr, "layout_width");
            }
            else {
                this.width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                this.height = a.getLayoutDimension(heightAttr, "layout_height");
            }
            else {
                this.height = WRAP_CONTENT;
            }
        }
    }
}
