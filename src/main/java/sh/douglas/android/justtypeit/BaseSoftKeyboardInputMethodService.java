/*
 * An Android input method that spreads its keys over four keyboard views plus a suggestion strip
 * and routes every press through a set of keyboard states. On each start it reads the settings,
 * works out the orientation, and picks the layout type and key heights for it. The state map is
 * rebuilt only when the orientation, the layout type or a force-redraw flag changes. onKey gives
 * vibration and sound feedback, then handles a fixed code, switches to the state keyed by the
 * pressed code, or commits a character. changeState pushes the new state's keyboards to every
 * registered view and refreshes the suggestions.
 */
package sh.douglas.android.justtypeit;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Locale;

import sh.douglas.android.justtypeit.state.KeyboardState;
import sh.douglas.android.justtypeit.state.SuggestionsWithModifiers;
import sh.douglas.justtypeit.os.KeyboardType;
import sh.douglas.justtypeit.os.PersistentConfigItem;
import sh.douglas.justtypeit.os.PersistentData;
import sh.douglas.justtypeit.os.StaticData;
import sh.douglas.justtypeit.os.android.AndroidPersistentData;
import sh.douglas.justtypeit.ui.android.view.CandidateView;
import sh.douglas.justtypeit.ui.android.view.CustomKeyboardView;
import sh.douglas.justtypeit.ui.android.view.KeyboardView;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

public class BaseSoftKeyboardInputMethodService extends InputMethodService  implements KeyboardView.OnKeyboardActionListener, CustomKeyboardView.OnLongPressListener { 
       
    public static final int SOUND_KEY = 1;
    public static final int SOUND_BACKSPACE_RETURN = 2;
    
    /**
     * Keyed by the layout id of each keyboard view. The same ids are passed to the states'
     * getKeyboard and getNewKeyboard, so a view and its keyboard pair up by id. The map stays
     * empty until onCreateInputView fills it, so every loop over it does nothing before then.
     */
    private SparseArray<CustomKeyboardView> inputViewMap = new SparseArray<CustomKeyboardView>();
    /**
     * Keyed by integer codes. onKey looks up the pressed code here, so a key whose code is a key
     * of this map switches to that state.
     */
    private SparseArray<KeyboardState> stateMap = new SparseArray<KeyboardState>();
    
    /**
     * Fullscreen is kept per orientation. Each flag is flipped only by code -17 while in its own
     * orientation.
     */
    private boolean fullscreenModePort = false;
    private boolean fullscreenModeLand = false;

    private KeyboardState currentState;
    private boolean portraitMode = true;
    private CandidateView candidateView;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    
    private Vibrator vibrator;
    
    AudioManager audioManager;
    
    private String keyboardType;
	
	private static WindowManager wm; 
	
    // Vibrate data for morse code
    int dot=25, dash=75, short_gap=25, medium_gap=75, long_gap=175;
    
    
    /**
     * Built once when the object is created, from the starting values of the fields above. A later
     * change to dot doesn't alter this array.
     */
    long[] pattern = {
            0,		            // Start immediately
            dot, short_gap, 	// Dot
            dot, short_gap,		// Dot
            dot, medium_gap,	// Dot
            dash, short_gap,    // Dash
            dash, short_gap,	// Dash
            dash, medium_gap,	// Dash
            dot, short_gap,		// Dot
            dot, short_gap,		// Dot
            dot, long_gap		// Dot long
      };
    
    /**
     * A percentage from 0 to 100 that scales the notification stream volume in playSound. At 0,
     * onKey plays no sound at all.
     */
    private Integer volume = 100;
    private Integer rowHeight = 10, extraRowHeight=10;
	private Integer inputType = null;

    
	static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private AbstractInputMethodImpl mAbstractInputMethodImpl;
     

	@SuppressLint("UseSparseArrays")
	private void initSounds() {
        // At most two sounds play at once; a third stops one of the playing streams. A pool from an
        // earlier call, e.g. before a turn of the screen, is released first.
        if(soundPool != null) soundPool.release();
        soundPool = new SoundPool(2,AudioManager.STREAM_RING,0);
        
    	soundPoolMap = new HashMap<Integer,Integer>();
    	
        soundPoolMap.put(SOUND_KEY, soundPool.load(this, R.raw.button_50, 1));
        soundPoolMap.put(SOUND_BACKSPACE_RETURN, soundPool.load(this, R.raw.button_16, 1));
        
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}
	
	/**
	 * The play volume is the notification stream's current level divided by its maximum, times
	 * this.volume/100. For example, current 5, max 10 and volume 80 give 0.5 × 0.8 = 0.4 for both
	 * channels, at priority 1, with no loop and normal rate.
	 */
	public void playSound(int sound){
	    float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
	    float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
	    float volume = streamVolumeCurrent / streamVolumeMax * ((float) this.volume / 100);
	    soundPool.play(soundPoolMap.get(sound),volume,volume,1,0,1f);
	}

	@SuppressWarnings("deprecation")
	@Override
    public void onInitializeInterface() {
		// Sounds and the vibrator must be ready before the state map is built, because onKey uses
		// them on the first press.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		initSounds();
		
		wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);  

        super.onInitializeInterface();
    	tryToInitializeStateMap();
    }

	/**
	 * The orientation comes from the display size: landscape only when height is less than width,
	 * so a square display counts as portrait. The layout type key joins the orientation's type and
	 * the general type with an underscore. For example, portType "a" and type "b" give "a_b",
	 * which initializeStateMap upper-cases into a KeyboardType name.
	 */
	private void tryToInitializeStateMap() {
    	DisplayMetrics metrics = new DisplayMetrics();
    	wm.getDefaultDisplay().getMetrics(metrics);
    	
    	int actualPixelWidth = metrics.widthPixels;
    	int actualPixelHeight = metrics.heightPixels;
    	
    	// The old orientation is kept so a turn of the screen can be detected by the rebuild test
    	// below.
    	boolean wasPortrait = portraitMode;
    	if(actualPixelHeight < actualPixelWidth) portraitMode = false;
    	else portraitMode = true;
    	
    	PersistentData pd = new AndroidPersistentData(this);
    	
    	String type = pd.getValueAsString(PersistentConfigItem.KEYBOARD_TYPE);
    	String portType = pd.getValueAsString(PersistentConfigItem.KEYBOARD_PORT_TYPE);
    	String landType = pd.getValueAsString(PersistentConfigItem.KEYBOARD_LAND_TYPE);
    	
    	int keyHeightPort = pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_HEIGHT_PORT);   
    	int extraRowHeightPort = pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_LASTROW_HEIGHT_PORT);   
    	int keyHeightLand = pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_HEIGHT_LAND);
    	int extraRowHeightLand = pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_LASTROW_HEIGHT_LAND);
    	
    	int vibrateLength = pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_VIBRATE_LENGTH);
    	// The volume and vibration length are re-read on every call, so a changed setting takes
    	// effect at the next start even when no rebuild happens.
    	volume = pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_SOUND_VOLUME);

    	
    	dot = vibrateLength;
    	
    	String finalType = null;
    	
    	if(portraitMode){
    		finalType = portType + "_" + type;
    		rowHeight = keyHeightPort;
    		extraRowHeight = extraRowHeightPort;
    	}
    	else { 
    		finalType = landType + "_" + type;
    		rowHeight = keyHeightLand;
    		extraRowHeight = extraRowHeightLand;
    	}
    	
    	// Rebuild when there is no state yet, the orientation turned or the type key changed. Otherwise
    	// rebuild only when the force-redraw flag is set. The flag is cleared either way so the
    	// next call doesn't rebuild again.
    	if(currentState == null || wasPortrait != portraitMode || (keyboardType != null && !keyboardType.equals(finalType))){
    		
    		keyboardType = finalType;
    		initializeStateMap();
    		StaticData.setForceRedraw(false);
    	}
    	
    	else if(StaticData.isForceRedraw()){
    		
    		if(keyboardType != null) initializeStateMap();
    		
        	StaticData.setForceRedraw(false);
    	}

	}
	
	@SuppressLint("DefaultLocale")
	private void initializeStateMap() {
		
		KeyboardType type = KeyboardType.valueOf(keyboardType.toUpperCase(Locale.US));

		// The existing map is passed in, and the result replaces it. currentState then becomes the
		// layout's default state, so any page or shift state chosen before is lost on a rebuild.
		stateMap = type.getInitializedStateMap(this, stateMap, rowHeight, extraRowHeight); // Initializes all the keyboards
		currentState = stateMap.get(type.getDefaultStateKey()); // Gets the default, starting state for the given layout
		
		// Views created before the rebuild keep their objects, so only their colours are refreshed
		// here. Their keyboards are replaced later by onStartInputView or changeState.
		for(int i = 0; i < inputViewMap.size(); i++) {
			   int viewID = inputViewMap.keyAt(i);
			   
			   inputViewMap.get(viewID).initCustomColor(this);
		}
		
		if(candidateView != null) candidateView.initCustomColor(this);
	}
	

	@Override
	public AbstractInputMethodImpl onCreateInputMethodInterface () {
		mAbstractInputMethodImpl = super.onCreateInputMethodInterface();
   
	    return mAbstractInputMethodImpl;
	}
	
	@Override public void onCreate() {
	    super.onCreate();
	}

	
    @Override
    public View onCreateInputView() {
    	
    	// Must run first: currentState is null until the state map exists, and every
    	// getNewKeyboard call below depends on it.
    	tryToInitializeStateMap();
    	
        LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(R.layout.input, null);
    	
        CustomKeyboardView inputView = ll.findViewById(R.id.keyboard);
        inputView.setOnKeyboardActionListener(this);
        inputView.setOnLongPressListener(this);
        inputView.setKeyboard(currentState.getNewKeyboard(R.id.keyboard));
        
        CustomKeyboardView bottomRow = ll.findViewById(R.id.bottomLine);
        bottomRow.setOnKeyboardActionListener(this);
        bottomRow.setKeyboard(currentState.getNewKeyboard(R.id.bottomLine));
        bottomRow.setOnLongPressListener(this);
        
        CustomKeyboardView topLeftKeys = ll.findViewById(R.id.extraKeys0);
        topLeftKeys.setOnKeyboardActionListener(this);
        topLeftKeys.setKeyboard(currentState.getNewKeyboard(R.id.extraKeys0));
        topLeftKeys.setOnLongPressListener(this);
        
        CustomKeyboardView topRightKeys = ll.findViewById(R.id.extraKeys2);
        topRightKeys.setOnKeyboardActionListener(this);
        topRightKeys.setKeyboard(currentState.getNewKeyboard(R.id.extraKeys2));
        topRightKeys.setOnLongPressListener(this);
        
        // The four views are registered only after each has its listener and first keyboard, so
        // later loops over the map always find fully set-up views.
        inputViewMap.put(R.id.bottomLine, bottomRow);
        inputViewMap.put(R.id.keyboard, inputView);
        inputViewMap.put(R.id.extraKeys0, topLeftKeys);
        inputViewMap.put(R.id.extraKeys2, topRightKeys);
        
        // The suggestion strip sits in the input layout's extraKeys1 slot. The framework's own
        // candidates area is therefore hidden below.
        candidateView = ll.findViewById(R.id.extraKeys1);
    	candidateView.setService(this);
    	
    	SuggestionsWithModifiers.setContext(this);
    	SuggestionsWithModifiers.initSuggestions();
    	
    	candidateView.setSuggestions(currentState.getSuggestions());

    	
    	setCandidatesViewShown(false);
        return ll;
    }
    
    @Override
    public void onStartInputView
    (EditorInfo attribute, boolean restarting)
    {
    	super.onStartInputView(attribute, restarting);    	
    	
    	SuggestionsWithModifiers.setContext(this);
    	
    	// initSuggestions reports whether the suggestions changed. The strip is only reset when it
    	// returns true.
    	boolean updated = SuggestionsWithModifiers.initSuggestions();
    	    	
    	tryToInitializeStateMap();
    	
		// Each registered view gets a fresh keyboard from the state chosen in onStartInput. The
		// field's imeOptions are then applied to that state's keyboard for the current
		// orientation.
		for(int i = 0; i < inputViewMap.size(); i++) {
		   int viewID = inputViewMap.keyAt(i);
		   CustomKeyboardView view = inputViewMap.get(viewID);
		   
		   view.setKeyboard(currentState.getNewKeyboard(viewID));
		   
		   currentState.getKeyboard(viewID, portraitMode).setImeOptions(getResources(), attribute.imeOptions);
		}
		
	   if(updated) candidateView.setSuggestions(currentState.getSuggestions());
    }

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// Feedback runs before the key is handled, so it also happens for keys that only change
		// state.
		if(dot > 0)
			vibrator.vibrate(dot);
		
		if(volume > 0){
			// Code 10 is the newline character, which sendKey treats as Enter. Enter and delete
			// share one sound, and all other keys use the other.
			if(primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == 10) this.playSound(SOUND_BACKSPACE_RETURN);
			else this.playSound(SOUND_KEY);
		}
		
		CustomKeyboardView inputView = inputViewMap.get(R.id.keyboard);

        // The fixed codes are tested before the stateMap lookup, so they are handled here even if
        // stateMap also holds a state under the same number.
        if(primaryCode == Keyboard.KEYCODE_MODE_CHANGE && inputView != null) { // Mode Change
        	changeState(currentState.handleModeKey(inputType));
        } 
        
        else  if(primaryCode == Keyboard.KEYCODE_DELETE) { // Backspace
            keyDownUp(KeyEvent.KEYCODE_DEL);          
        } else if(primaryCode == Keyboard.KEYCODE_SHIFT) { // Shift
        	changeState(currentState.handleShift(inputView));

        } else if(primaryCode == -17) { // Fullscreen mode hard code
        	
	   		if (portraitMode) fullscreenModePort = fullscreenModePort ? false : true;
	   		else fullscreenModeLand = fullscreenModeLand ? false : true;
  
	   		updateFullscreenMode();
	   		
        } else if(primaryCode == -50) {
        	// A newCursorPosition of -1 puts the cursor one character before the start of the
        	// committed text. Re-committing the selection thus moves the cursor left of it, and
        	// with no selection the committed text is empty, so only the cursor moves.
        	if (getCurrentInputConnection().getSelectedText(0) != null){
        		getCurrentInputConnection().commitText(getCurrentInputConnection().getSelectedText(0), -1);
        	}
        	else getCurrentInputConnection().commitText("", -1);
        } else if(primaryCode == -51) {
        	// A newCursorPosition of 2 puts the cursor one character past the end of the committed
        	// text, the rightward counterpart of code -50.
        	if (getCurrentInputConnection().getSelectedText(0) != null){
        		getCurrentInputConnection().commitText(getCurrentInputConnection().getSelectedText(0), 2);
        	}
        	else getCurrentInputConnection().commitText("", 2);
        } else if(primaryCode == -52) {
        	keyDownUp(KeyEvent.KEYCODE_DPAD_DOWN);
        } else if(primaryCode == -53) {
        	keyDownUp(KeyEvent.KEYCODE_DPAD_UP);
        
        } else if(stateMap.get(primaryCode) != null && inputView != null) {
        	changeState(currentState.handleModifier(inputView, primaryCode, stateMap));
        }
        else sendKey(primaryCode, inputView);
    }   
    

    
    @Override
    public void onPress(int primaryCode) {
    }
    
    @Override
    public void onRelease(int primaryCode) {
    	
    }


	@Override
    public void onText(CharSequence text) {
       
    }

    @Override
    public void onLongPress(int primaryCode) {
    }
    
    @Override
    public void swipeDown() {
    }
 
    @Override
    public void swipeRight() {
    }
    
    @Override
    public void swipeLeft() {
    }
    
    @Override
    public void swipeUp() {
    }
	

    private void sendKey(int keyCode, CustomKeyboardView inputView) {
        switch(keyCode) {
            case 10: // Enter
            	// The action id is the part of the field's imeOptions selected by IME_MASK_ACTION.
            	int actionId = getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION;
            	boolean executeAction = false;
            	
           		// The views are visited in ascending id order, the SparseArray key order. The
           		// first keyboard that has an Enter key decides between running the editor action
           		// and sending a plain Enter key event. If none has one, a key event is sent.
           		for(int i = 0; i < inputViewMap.size(); i++) {
				   int viewID = inputViewMap.keyAt(i);
				   if(currentState.getKeyboard(viewID, portraitMode).hasEnterKey()) {
					   executeAction = currentState.getKeyboard(viewID, portraitMode).isExecuteAction();
					   break;
				   }
           		}
                if(executeAction) getCurrentInputConnection().performEditorAction(actionId);
                else keyDownUp(KeyEvent.KEYCODE_ENTER);
                
                break;
            default:
                if (isInputViewShown()) {
                    // Upper-casing is based on the shift state before updateShiftKeyState below
                    // runs, so the state change triggered by this press doesn't affect the
                    // character itself.
                    if (inputView.isShifted()) {
                        keyCode = Character.toUpperCase(keyCode);
                    }
                }
                
                changeState(currentState.updateShiftKeyState(inputView, getCurrentInputEditorInfo()));
               
                // The code is narrowed to a single char, so only codes within the 16-bit char
                // range commit unchanged.
                getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                break;
            }
    }
    
	public void keyDownUp(int keyEventCode) {
	    // Both a down and an up event are sent so the editor sees one complete press.
	    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
	    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
	}

	/**
	 * Each suggestion is fed through onKey as if its keys were pressed, so vibration, sound and
	 * shift handling apply to every character. A KEY value of n characters makes n onKey calls.
	 * ARROW values other than "left" and "right" do nothing.
	 */
	public void pickSuggestionManually(Suggestion s) {
		if (s.getType() == Suggestion.Type.MODIFIER) {
			onKey(s.getCode(), null);
		}
		else if (s.getType() == Suggestion.Type.KEY) {
			char[] chars = new char[s.getValue().length()];
			s.getValue().getChars(0,s.getValue().length(),chars,0);
			for (int x = 0; x<chars.length; x++){
				onKey(chars[x], null);
			}								
		}
		else if (s.getType() == Suggestion.Type.ARROW) {
			if (s.getValue().equals("left")) onKey(-50, null);
			else if (s.getValue().equals("right")) onKey(-51, null);
		}
	}
	
	private void changeState(KeyboardState newState) {
		
		// A null result from a state handler, or the same state, means nothing changes.
		if(newState == null || newState == currentState) return;
		
		for(int i = 0; i < inputViewMap.size(); i++) {
		   int viewID = inputViewMap.keyAt(i);
		   
		   // The field's imeOptions are applied to each new keyboard before it is shown, matching
		   // what onStartInputView does.
		   newState.getKeyboard(viewID, portraitMode).setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions);
		   inputViewMap.get(viewID).setKeyboard(newState.getKeyboard(viewID, portraitMode));
		}
		
		// Compared against the old state before currentState is replaced. This avoids resetting
		// the strip when both states share equal suggestions.
		if(!currentState.getSuggestions().equals(newState.getSuggestions())) candidateView.setSuggestions(newState.getSuggestions());
		
		currentState = newState;

	}
	
	public CustomKeyboardView getMainInputView() {
		// Returns null until onCreateInputView has registered the main keyboard view.
		return inputViewMap.get(R.id.keyboard);
	}

    @Override
    public boolean onEvaluateFullscreenMode() {
        // Reads the flag for the current orientation. The updateFullscreenMode call in onKey makes
        // the framework ask this method again.
        return portraitMode ? fullscreenModePort : fullscreenModeLand; 
    }
    
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);

        // Rebuilds here when the settings or the orientation changed, before the field picks its
        // state, so that onStartInputView does not rebuild again and reset the page to letters.
        tryToInitializeStateMap();
        
        // The field's input class picks the starting state. Number and datetime fields use the
        // state keyed -8, phone fields -99, and text and all other classes -7.
        switch(attribute.inputType & InputType.TYPE_MASK_CLASS) {
        	case InputType.TYPE_CLASS_NUMBER:
        	case InputType.TYPE_CLASS_DATETIME:
        		inputType = null;
        		currentState = stateMap.get(-8);
        		break;
        	case InputType.TYPE_CLASS_PHONE:
        		inputType = null;
        		currentState = stateMap.get(-99);
        		break;
            case InputType.TYPE_CLASS_TEXT:
            	currentState = stateMap.get(-7);
                switch (attribute.inputType & InputType.TYPE_MASK_VARIATION) {
                
                case InputType.TYPE_TEXT_VARIATION_URI:
                    currentState = stateMap.get(-7);
                    inputType = null;
                    break;
                case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                    currentState = stateMap.get(-7);
                    inputType = null;
                    break;
                   default:
                    	inputType = null;
                    	currentState = stateMap.get(-7);
                        break;
                }
                break;
            default:
            	currentState = stateMap.get(-7);
            	break;
        	}
        
   
        // The strip is null until onCreateInputView has run, so suggestions are only set once it
        // exists.
        if(candidateView != null) {
        	candidateView.setSuggestions(currentState.getSuggestions());
        }
        
        // Ends any composing region left open in the field, so the new state starts with no
        // pending text.
        getCurrentInputConnection().finishComposingText();
    }
    
}
