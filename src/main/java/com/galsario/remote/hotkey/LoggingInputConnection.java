/*
 * Wraps another InputConnection and traces each call it forwards, logging the arguments and, for
 * some calls, the value the target returned. Each override delegates through
 * InputConnectionWrapper, so behaviour is unchanged apart from the trace output on the "ST-View"
 * logger. The wrapped target must also be a BaseInputConnection, because setComposingRegion logs
 * its Editable before and after the change.
 */
package com.galsario.remote.hotkey;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.galsario.remote.utils.InputEventHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingInputConnection extends InputConnectionWrapper {

		private static final Logger logger = LoggerFactory.getLogger("ST-View");
	
		/**
		 * Same object as the wrapped target, kept with its concrete type so that getEditable() can
		 * be read for logging.
		 */
		private BaseInputConnection baseConnection;
		
        /**
         * mutable is passed to InputConnectionWrapper, where it decides whether setTarget may
         * replace the target later; DebugEditText passes false.
         */
        public LoggingInputConnection(InputConnection target, boolean mutable) {
                super(target, mutable);
                // The cast fails at construction if target is not a BaseInputConnection.
                baseConnection = (BaseInputConnection)target;
        }

        @Override
        public boolean beginBatchEdit() {
                // Overrides that log a result delegate first and log afterwards, so the trace
                // includes the returned value; overrides that log only arguments write the trace
                // before delegating.
                boolean result = super.beginBatchEdit();
                logger.trace("result:{}",result);
                return result;
        }
        
        @Override
        public boolean clearMetaKeyStates(int states) {
        		logger.trace("states:{}",states);
                return super.clearMetaKeyStates(states);
        }
        
        @Override
        public boolean commitCompletion(CompletionInfo text) {
        		logger.trace("text:{}",text);
                return super.commitCompletion(text);
        }
        
        @Override
        public boolean commitCorrection(CorrectionInfo correctionInfo) {
            logger.trace("correctionInfo:{}",correctionInfo);
            return super.commitCorrection(correctionInfo);
        }
        
        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
                boolean result = super.commitText(text, newCursorPosition);
                logger.trace("text:{}, position:{}, return:{}",text, newCursorPosition, result);
                return result;
        }
        
        @Override
        public boolean deleteSurroundingText(int leftLength, int rightLength) {
                logger.trace("leftLength:{}, rightLength:{}",leftLength, rightLength);
                return super.deleteSurroundingText(leftLength, rightLength);
        }
        
        @Override
        public boolean endBatchEdit() {
                boolean result = super.endBatchEdit();
                logger.trace("result:{}", result);
                return result;
        }
        
        @Override
        public boolean finishComposingText() {
                boolean result = super.finishComposingText();
                logger.trace("result:{}",result);
                return result;
        }
        
        @Override
        public int getCursorCapsMode(int reqModes) {
                int modes = super.getCursorCapsMode(reqModes);
                logger.trace("reqmodes:{}, mode:{}",reqModes, modes);
                return modes;
        }
        
        @Override
        public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                logger.trace("flags:{}", flags);
                // The target may return null, so the text and selection bounds are logged only
                // when something was extracted.
                ExtractedText text = super.getExtractedText(request, flags);
                if (text != null) {
                	logger.trace("text:{}, start:{}, end:{}", text.text, text.selectionStart, text.selectionEnd);
                }
                return text;
        }
        
        @Override
        public CharSequence getSelectedText(int flags) {
                CharSequence cs = super.getSelectedText(flags);
                logger.trace("flags:{}, cs:{}",flags, cs);
                return cs;
        }
        
        @Override
        public CharSequence getTextAfterCursor(int n, int flags) {
                CharSequence cs = super.getTextAfterCursor(n, flags);
                logger.trace("n:{}, flags:{}, cs:{}",n, flags, cs);
                return cs;
        }
        
        @Override
        public CharSequence getTextBeforeCursor(int n, int flags) {
                CharSequence cs = super.getTextBeforeCursor(n, flags);
                logger.trace("n:{}, flags:{}, cs:{}",n, flags, cs);
                return cs;
        }
        
        @Override
        public boolean performContextMenuAction(int id) {
        		logger.trace("id:{}",id);
                return super.performContextMenuAction(id);
        }
        
        @Override
        public boolean performEditorAction(int editorAction) {
        		logger.trace("editorAction:{}", editorAction);
                return super.performEditorAction(editorAction);
        }
        
        @Override
        public boolean performPrivateCommand(String action, Bundle data) {
        		logger.trace("action:{}, data:{}",action, data);
                return super.performPrivateCommand(action, data);
        }
        
        @Override
        public boolean reportFullscreenMode(boolean enabled) {
        		logger.trace("enabled:{}",enabled);
                return super.reportFullscreenMode(enabled);
        }
        
        @Override
        public boolean requestCursorUpdates(int cursorUpdateMode) {
        		// Records only that the call happened; the update mode is not logged.
        		logger.trace("");
                return super.requestCursorUpdates(cursorUpdateMode);
        }
        
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
                // The message is built by concatenation, so the string and the helper lookups are
                // evaluated even when trace logging is off. getCharacters() is non-null only for
                // multi-character events.
                logger.trace("keycode:"+event.getKeyCode()+" ("+InputEventHelper.keyCodeToString(event.getKeyCode())+")" +
                		" action:"+event.getAction()+" ("+InputEventHelper.keyActionToString(event)+")" +
                		" unicodeChar:"+event.getUnicodeChar()+
                		" characters:<"+event.getCharacters()+">"
                		);       
                return super.sendKeyEvent(event);
        }
        
        @Override
        public boolean setComposingRegion(int start, int end) {
        		logger.trace("start:{}, end:{}",start,end);
        		// Logs the target's Editable on both sides of the call, so the trace shows what
        		// the composing region did to the buffer.
        		logger.trace("before content:{}",baseConnection.getEditable());
                boolean result = super.setComposingRegion(start, end);
        		logger.trace("after content:{}",baseConnection.getEditable());
                return result;
        }
        
        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
        		logger.trace("text:{}, newCursorPosition:{}",text,newCursorPosition);
                return super.setComposingText(text, newCursorPosition);
        }
        
        @Override
        public boolean setSelection(int start, int end) {
        		logger.trace("start:{}, end:{}",start,end);
                return super.setSelection(start, end);
        }
}
