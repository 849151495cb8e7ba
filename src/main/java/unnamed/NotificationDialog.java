/*
 * Builds and shows an alert-style dialog whose settings are gathered in a Builder and then applied
 * through an AlertController. The Builder wraps the caller's context in the resolved theme and
 * stores each setting on its AlertController.AlertParams. create() builds the dialog with that themed
 * context, calls alert.apply with the dialog's controller, then copies the cancel, dismiss and key
 * listeners onto the dialog. The dialog routes onCreate, key events and title changes to its
 * controller, and a key goes to the Dialog default only when the controller declines it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;

/**
 * A dialog whose content is managed by an {@link AlertController}.
 *
 * <p>Instances are created with {@link NotificationDialog.Builder}; call
 * {@link NotificationDialog.Builder#show()} to create and display one.</p>
 */
public class NotificationDialog extends BaseDialog implements DialogInterface {
    /**
     * Created in the constructor from the dialog's own context and window and used by every
     * override below. The Builder also passes it to its settings object in create().
     */
    public final AlertController controller;

    /**
     * Construct a {@link NotificationDialog} with the given theme, or the alert dialog
     * theme of the context when {@code themeResId} is not a full resource id.
     */
    public NotificationDialog(final Context context,
                                 final int themeResId) {
        super(context, resolveThemeId(context, themeResId));
        this.controller = new AlertController(getContext(), this, getWindow());
    }

    /**
     * If {@code resId} carries a package id, returns {@code resId}. Otherwise, returns
     * the value of the {@link ThemeAttrs#alertDialogTheme} attribute from the specified
     * context's theme.
     *
     * @param context The context to check for theme attribute.
     * @param resId The resource identifier to check for definition.
     */
    public static int resolveThemeId(
            final Context context,
            final int resId)
    {
        // The top byte of an Android resource id is its package id, so any value of 0x01000000 or
        // more is taken as a full id. Example: 0x7f0a0001 >>> 24 is 0x7f and is returned
        // unchanged, while 0 shifts to 0 and falls back to the theme attribute.
        if ((resId >>> 24) >= 0x01) {
            return resId;
        } else {
            final TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(
                    ThemeAttrs.alertDialogTheme, outValue, true);
            // A new TypedValue starts with resourceId 0, so if the theme does not set the
            // attribute the result is 0.
            return outValue.resourceId;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // The superclass onCreate runs before the controller's installContent().
        super.onCreate(savedInstanceState);
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(final int keyCode,
                             final KeyEvent event)
    {
        // The controller sees each key-down first; the Dialog default handles the key only when
        // the controller returns false.
        if (controller.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode,
                           final KeyEvent event)
    {
        if (controller.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(final CharSequence title)
    {
        super.setTitle(title);
        // The title goes to the window through super and also to the controller's setTitle.
        controller.setTitle(title);
    }

    /**
     * Builder class for creating {@link NotificationDialog} objects.
     */
    public static class Builder {
        /**
         * Holds every value set through the builder until create() reads it, so one builder can
         * create several dialogs from the same settings.
         */
        public final AlertController.AlertParams alert;
        /**
         * Stored as passed. A 0 stays 0 here and is resolved again from the themed context when
         * create() builds the dialog.
         */
        public final int themeResId;

        /**
         * Constructs a new builder for a {@link NotificationDialog} that uses the supplied
         * theme. A theme id without a package id is resolved from the context.
         *
         * @param context the parent context
         * @param themeResId the resource ID of the theme against which to inflate
         *            this dialog
         */
        public Builder(final Context context,
                       final int themeResId)
        {
            // The ContextThemeWrapper carries the resolved dialog theme, so views inflated from it
            // and the dialog itself share that theme.
            alert = new AlertController.AlertParams(new ContextThemeWrapper(
                    context, resolveThemeId(context, themeResId)));
            this.themeResId = themeResId;
        }

        public Builder(final Context context)
        {
            // Resolving here means the stored themeResId is the theme attribute's value rather
            // than 0; if that attribute is unset, it is still 0.
            this(context, resolveThemeId(context, 0));
        }

        /**
         * Set a {@link DialogInterface.OnKeyListener} to be invoked when a key event is
         * dispatched to this dialog.
         *
         * @param onKeyListener the callback that will be invoked if a key is
         *            dispatched to the dialog
         * @return this builder object to allow for chaining of calls to set
         *         methods
         */
        public Builder setOnKeyListener(
                final DialogInterface.OnKeyListener onKeyListener)
        {
            // Read back in create(), which installs it on the dialog only when it is non-null.
            alert.mOnKeyListener = onKeyListener;
            return this;
        }


        /**
         * Set the {@link Drawable} to be used as the icon of this
         * {@link NotificationDialog}.
         *
         * @param icon the {@link Drawable} to display as the title icon
         * @return this builder object to allow for chaining of calls to set
         *         methods
         */
        public NotificationDialog.Builder setIcon(final Drawable icon) {
            alert.mIcon = icon;
            return this;
        }

        /**
         * Set a view for the {@link NotificationDialog}.
         *
         * @param customContentView the view to use
         * @return this builder object to allow for chaining of calls to set
         *         methods
         * @see #setCustomView(View)
         */
        public NotificationDialog.Builder setView(final View customContentView) {
            // setView and setCustomView write different fields, so both can be set on one builder.
            alert.mCustomTitleView = customContentView;
            return this;
        }


        /**
         * Set a list of items for the {@link NotificationDialog} to display.
         *
         * @param listener the listener to handle item click events
         * @param adapter The {@link ListAdapter} to supply the list of items
         * @return this builder object to allow for chaining of calls to set
         *         methods
         */
        public NotificationDialog.Builder setAdapter(
                final ListAdapter adapter,
                final DialogInterface.OnClickListener listener)
        {
            // The adapter and its click listener are stored as a pair; a null listener is kept as
            // given.
            alert.mAdapter = adapter;
            alert.mOnClickListener = listener;
            return this;
        }

        /**
         * Set the title.
         *
         * @param title the {@link CharSequence} to use for the title
         * @return this builder object to allow for chaining of calls to set
         *         methods
         */
        public NotificationDialog.Builder setTitle(final CharSequence title) {
            alert.mTitle = title;
            return this;
        }

        /**
         * Set the text of the positive button and a listener to be invoked when it
         * is pressed.
         *
         * @param text The text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return this builder object to allow for chaining of calls to set methods
         */
        public NotificationDialog.Builder setPositiveButton(
                final CharSequence text,
                final DialogInterface.OnClickListener listener)
        {
            alert.mPositiveButtonText = text;
            alert.mPositiveButtonListener = listener;
            return this;
        }



        /**
         * Sets whether the dialog is cancelable or not.
         *
         * @return this Builder object to allow for chaining of calls to set methods
         */
        public NotificationDialog.Builder setCancelable(final boolean cancelable)
        {
            // create() reads this flag both for setCancelable and to decide whether touching
            // outside cancels.
            alert.mCancelable = cancelable;
            return this;
        }

        /**
         * Creates a {@link NotificationDialog} with the arguments supplied to this builder
         * without showing it. Use {@link #show()} to create and display it.
         */
        public NotificationDialog create()
        {
            // Context has already been wrapped with the correct theme.
            final NotificationDialog dialog = new NotificationDialog(alert.mContext, themeResId);
            // Builder settings are passed to alert.apply with the new dialog's controller before any
            // listener is set on the dialog.
            alert.apply(dialog.controller);
            dialog.setCancelable(alert.mCancelable);
            // Outside touches are made to cancel only for cancelable dialogs; a non-cancelable
            // dialog leaves this setting untouched.
            if (alert.mCancelable) {dialog.setCanceledOnTouchOutside(true);}
            // alert.mOnCancelListener and alert.mOnDismissListener are passed as they are, null
            // included, unlike the key listener below.
            dialog.setOnCancelListener(alert.mOnCancelListener);
            dialog.setOnDismissListener(alert.mOnDismissListener);
            if (alert.mOnKeyListener != null) {
                dialog.setOnKeyListener(alert.mOnKeyListener);
            }
            return dialog;
        }

        /**
         * Returns a {@link Context} with the appropriate theme for dialogs created by this Builder.
         * Applications should use this Context for obtaining LayoutInflaters for inflating views
         * that will be used in the resulting dialogs, as it will cause views to be inflated with
         * the correct theme.
         *
         * @return A Context for built Dialogs.
         */
        public Context getContext2() {
            // Returns the same context that create() passes to the dialog constructor, so views
            // inflated from it match the dialog theme.
            return alert.mContext;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param view The custom view to be added to the dialog layout.
         *
         * @return this builder object to allow for chaining of calls to set
         *         methods
         *
         * @see #setView(View)
         */
        public NotificationDialog.Builder setCustomView(final View view)
        {
            alert.mView = view;
            alert.mViewLayoutResId = 0;
            alert.mViewSpacingSpecified = false;
            return this;
        }


        /**
         * Set the message to display.
         *
         * @param message the {@link CharSequence} to use for the message
         * @return this builder object to allow for chaining of calls to set
         *         methods
         */
        public NotificationDialog.Builder setMessage(final CharSequence message)
        {
            alert.mMessage = message;
            return this;
        }

        /**
         * Creates a {@link NotificationDialog} with the arguments supplied to this builder and
         * shows it.
         *
         * @return the {@link NotificationDialog} created
         */
        public NotificationDialog show()
        {
            final NotificationDialog dialog = create();
            // Each call builds a new dialog from the current settings, so calling show() twice
            // displays two dialogs.
            dialog.show();
            return dialog;
        }
    }
}
