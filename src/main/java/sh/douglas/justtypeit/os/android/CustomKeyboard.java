/*
 * Extends the keyboard layout loader to track the enter and shift keys and to size rows as a
 * percentage of screen height. As keys are built from XML, createKeyFromXml keeps the newline key
 * and the shift key and records the shift key's icons. createRowFromXml gives each row a height
 * from rowHeight or, for extra rows, extraRowHeight. setImeOptions later relabels the enter key
 * for the editor's action and sets executeAction, and setCapslock swaps the shift icons; both
 * depend on the keys found while loading.
 */
package sh.douglas.justtypeit.os.android;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import sh.douglas.android.justtypeit.R;

public class CustomKeyboard extends Keyboard {
    private Key mEnterKey;
    private Key mShiftKey;
    private Context context;
    /**
     * Whether shift is locked; while keys load, it also decides which pair of shift icon fields
     * receives the icons from the XML.
     */
    private boolean capslock;
    private Drawable capslockDrawable;
    private Drawable notCapslockDrawable;
    private Drawable capslockPreviewDrawable;
    private Drawable notCapslockPreviewDrawable;
    private boolean executeAction = false;
    /**
     * Row heights are percentages of display height, not pixels.
     */
    private int rowHeight = 10;
    private int extraRowHeight = 10;
    private int mDisplayHeight;
    private List<Row> rowList = new ArrayList<Row>();
    
    public boolean isCapslock() {
        return capslock;
    }

    public void setCapslock(boolean capslock) {
        this.capslock = capslock;
        // mShiftKey is used unchecked, so this needs a layout that produced a shift key. When caps
        // lock is turned off and no normal icon was recorded, the shift key's icons stay as they
        // are.
        if (capslock) {
            if (capslockDrawable == null)
                mShiftKey.icon = context.getResources().getDrawable(R.drawable.sym_keyboard_shift_capslock_with_shadow);
            else
                mShiftKey.icon = capslockDrawable;
            mShiftKey.iconPreview = capslockPreviewDrawable;
        } else  if (notCapslockDrawable != null){
            mShiftKey.icon = notCapslockDrawable;
            mShiftKey.iconPreview = notCapslockPreviewDrawable;
        }
    }

    public boolean isExecuteAction() {
        return executeAction;
    }

    public CustomKeyboard(Context context, int xmlLayoutResId, int rowHeight, int extraRowHeight) {
        super(context, xmlLayoutResId);
        this.rowHeight = rowHeight;
        this.extraRowHeight = extraRowHeight;
        this.context = context;
        
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDisplayHeight = dm.heightPixels;
        // Rows already in rowList are resized now that the display height is known; for example,
        // rowHeight 8 on a 2000 px tall screen gives 160 px.
        for (Row r : rowList)
        	r.defaultHeight = (int) ((mDisplayHeight * rowHeight) / 100F);

        // Caps lock icons are set here from fixed drawable resources.
        capslockDrawable = context.getResources().getDrawable(R.drawable.sym_keyboard_shift_capslock_with_shadow);
        capslockPreviewDrawable = context.getResources().getDrawable(R.drawable.sym_keyboard_shift_capslock_preview);
	    // Loads the layout XML again now that mDisplayHeight and the row-height settings are set.
	    loadKeyboard(context, context.getResources().getXml(xmlLayoutResId));
    }
    public void setImeOptions(Resources res, int options) {
        if (mEnterKey == null) {
            return;
        }
        
        // Masking keeps only the action bits and the no-enter-action flag. Options carrying
        // IME_FLAG_NO_ENTER_ACTION therefore match no action case and fall to default, which shows
        // the plain return key. For example, IME_ACTION_SEARCH alone gives the search icon, but
        // SEARCH plus that flag gives the return icon.
        switch (options&(EditorInfo.IME_MASK_ACTION|EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_go_key);
                executeAction = true;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_next_key);
                executeAction = true;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
                mEnterKey.label = null;
                executeAction = true;
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_send_key);
                executeAction = true;
                break;
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_PREVIOUS:
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_NONE:
            // Done, previous, unspecified, none and any unmatched value share the return icon,
            // with executeAction false.
            default:
                mEnterKey.icon = res.getDrawable(R.drawable.sym_keyboard_return_with_shadow);
                mEnterKey.label = null;
                executeAction = false;
                break;
        }
    }

    public boolean hasEnterKey() {
        return mEnterKey != null;
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // Code 10 is the newline character, so this key is treated as enter. The key with
        // KEYCODE_SHIFT is kept as the shift key.
        if (key.codes[0] == 10) {
            mEnterKey = key;
        } else if (key.codes[0] == KEYCODE_SHIFT){
            mShiftKey = key;
            if (capslock) {
                capslockDrawable = key.icon;
                capslockPreviewDrawable = key.iconPreview;
            } else {
                notCapslockDrawable = key.icon;
                notCapslockPreviewDrawable = key.iconPreview;
            }
        }        
        return key;
    }
    
    @Override
    protected Row createRowFromXml(Resources res, XmlResourceParser parser) {

    	final Row row = new Row(res, this, parser);
        // Extra rows use extraRowHeight. For example, on a 1920 px screen with rowHeight 10 and
        // extraRowHeight 6, rows get 192 px and 115 px (115.2 truncated by the int cast).
        if (!row.extra)
        	row.defaultHeight = (int) ((mDisplayHeight * rowHeight) / 100F);
        else
        	row.defaultHeight = (int) ((mDisplayHeight * extraRowHeight) / 100F);

        // rowList may be null when a row is created, so it is created here if needed before each
        // row is recorded.
        if (rowList == null) 
        	rowList = new ArrayList<Keyboard.Row>();
        rowList.add(row);
    	
    	return row;
    }
}
