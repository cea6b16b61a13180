package com.mibetix.jobcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

public class Utilities {

    /** The toast on screen, kept so a new one replaces it and cancelToast can remove it. */
    private static Toast toast;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, 0);
    }

    public static void showLongToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG, 0);
    }

    /**
     * For a message that needs more reading time: a long toast shown a second time when the first
     * ends (about 7 seconds in all).
     */
    public static void showLongMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG, 3500);
    }

    /** A short toast cut to half a second, for messages repeated while the user types. */
    public static void showToastForHalfSec(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, -500);
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * A positive delay shows the toast again after that many ms; a negative one cancels it after
     * that many ms. Calls from other threads are moved to the main thread.
     */
    private static void show(final Context context, final String message, final int duration, final long delay) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, duration, delay);
                }
            });
            return;
        }
        cancelToast();
        final Toast shown = Toast.makeText(context.getApplicationContext(), message, duration);
        toast = shown;
        shown.show();
        if (delay != 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toast == shown) {
                        if (delay > 0) {
                            shown.show();
                        } else {
                            cancelToast();
                        }
                    }
                }
            }, Math.abs(delay));
        }
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Backspace in an empty code box clears the previous box and moves the cursor there.
     */
    public static void onBackPressDelete(final EditText current, final EditText previous) {
        current.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && current.getText().length() == 0) {
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * When the digit of a code box is deleted (soft keyboards often send no key event for it),
     * the cursor moves back to the previous box, so the next backspace deletes that digit.
     */
    public static void onPreviousPressDelete(final EditText current, final EditText previous) {
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (before > 0 && s.length() == 0 && current.hasFocus()) {
                    previous.requestFocus();
                    previous.setSelection(previous.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The request as JSON, for logging. */
    public static String toJson(Object request) {
        return new Gson().toJson(request);
    }

    /**
     * The file path of a content URI from MediaStore, or the URI's own path when it has none
     * (e.g. a file:// URI).
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column >= 0 && cursor.getString(column) != null) {
                        return cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat format) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(format, 100, stream);
        return android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.DEFAULT);
    }

    /** The bitmap of Base64 image data, or null when the data is missing or not an image. */
    public static Bitmap decodeBase64(String input) {
        if (input == null) {
            return null;
        }
        try {
            byte[] bytes = android.util.Base64.decode(input, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Accepts an edit only when the result is a decimal number with at most the given number of
     * digits after the point.
     */
    public static class DecimalDigitsInputFilter implements InputFilter {
        private final Pattern pattern;

        public DecimalDigitsInputFilter(int digitsAfterDecimal) {
            pattern = Pattern.compile("[0-9]*(\\.[0-9]{0," + digitsAfterDecimal + "})?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            return pattern.matcher(result).matches() ? null : "";
        }
    }
}
