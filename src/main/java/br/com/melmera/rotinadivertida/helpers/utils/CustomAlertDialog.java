package br.com.melmera.rotinadivertida.helpers.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.melmera.rotinadivertida.R;

/**
 * The type Alert dialog custom.
 */
public class CustomAlertDialog {

    /**
     * The enum Animation.
     */
    public enum Animation {
        /**
         * Pop animation.
         */
        POP,
        /**
         * Side animation.
         */
        SIDE,
        /**
         * Slide animation.
         */
        SLIDE
    }
    /**
     * The enum Type.
     */
    public enum Type {
        /**
         * Info type.
         */
        INFO,
        /**
         * Confirm type.
         */
        CONFIRM,
        /**
         * Success type.
         */
        SUCCESS,
        /**
         * Error type.
         */
        ERROR,
        /**
         * Warning type.
         */
        WARNING
    }
    /**
     * Copies of the Builder fields, taken when show() returns.
     */
    private String title;
    private String message;
    private Context context;
    private int icon;
    private Animation animation;
    private Type type;
    private boolean showIcon;
    private Listener btnPositiveListener;
    private Listener btnNegativeListener;
    private String positiveBtnText;
    private String negativeBtnText;
    private int positiveBtnColor;
    private int negativeBtnColor;
    private int bgColor;
    private boolean cancel;
    private boolean isMaterial;

    /**
     * Only Builder.show() calls this, after the dialog is already on screen, so the returned
     * object is a copy of the builder settings and does not drive the visible dialog.
     */
    private CustomAlertDialog(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.context = builder.context;
        this.icon = builder.icon;
        this.animation = builder.animation;
        this.type = builder.type;
        this.showIcon = builder.showIcon;
        this.btnPositiveListener = builder.btnPositiveListener;
        this.btnNegativeListener = builder.btnNegativeListener;
        this.positiveBtnText = builder.positiveBtnText;
        this.negativeBtnText = builder.negativeBtnText;
        this.positiveBtnColor = builder.positiveBtnColor;
        this.negativeBtnColor = builder.negativeBtnColor;
        this.bgColor = builder.bgColor;
        this.cancel = builder.cancel;
        this.isMaterial = builder.isMaterial;
    }


    /**
     * The interface Listener.
     */
    public interface Listener {
        /**
         * On click.
         *
         * @param dialog the dialog
         */
        void OnClick(Dialog dialog);
    }

    /**
     * The type Builder.
     */
    public static class Builder {
        /**
         * Unset int fields stay 0 and unset strings stay null; show() reads 0 as "no color chosen"
         * and null as "keep the layout's text". A null animation uses the plain dialog theme.
         */
        private String title;
        private String message;
        private Context context;
        private int icon;
        private Animation animation;
        private Type type;
        private boolean showIcon;
        private Listener btnPositiveListener;
        private Listener btnNegativeListener;
        private String positiveBtnText;
        private String negativeBtnText;
        private int positiveBtnColor;
        private int negativeBtnColor;
        private int bgColor;
        private boolean cancel;
        private boolean isMaterial;

        /**
         * Instantiates a new Builder.
         *
         * @param context the context
         */
        public Builder(Context context) {
            // The context resolves string and color resources in the int overloads and in show(),
            // so it must not be null.
            this.context = context;
        }

        /**
         * Instantiates a new Builder.
         *
         * @param context    the context
         * @param isMaterial the is material
         */
        public Builder(Context context, boolean isMaterial) {
            // isMaterial selects the layout and how button colors are applied in show().
            this.context = context;
            this.isMaterial = isMaterial;
        }

        /**
         * Sets title.
         *
         * @param title the title
         * @return the builder
         */
        public Builder setTitle(int title) {
            // Resolved at once with the builder's context, so the text follows the locale active
            // at this call.
            this.title = context.getString(title);
            return this;
        }

        /**
         * Sets title.
         *
         * @param title the title
         * @return the builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets message.
         *
         * @param message the message
         * @return the builder
         */
        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        /**
         * Sets message.
         *
         * @param message the message
         * @return the builder
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * Sets background color.
         *
         * @param color the color
         * @return the builder
         */
        public Builder setBackgroundColor(int color) {
            // Takes a color resource id, not an ARGB value; show() resolves it with
            // ContextCompat.getColor and skips it when it is 0.
            this.bgColor = color;
            return this;
        }

        /**
         * Sets type.
         *
         * @param type the type
         * @return the builder
         */
        public Builder setType(Type type) {
            // Overwrites icon, showIcon, background color and positive button color. Calls made
            // before this are lost; calls made after it override the type's defaults. A null type
            // makes the switch throw NullPointerException.
            this.type = type;
            switch (type) {
                case INFO:
                    setIcon(R.drawable.ic_info_outline, true);
                    // The header and the positive button use the same color resource so they
                    // match.
                    setBackgroundColor(R.color.colorPrimary);
                    setPositiveBtnBackground(R.color.colorPrimary);
                    break;
                case WARNING:
                    setIcon(R.drawable.ic_warning_outline, true);
                    setBackgroundColor(R.color.colorAccent);
                    setPositiveBtnBackground(R.color.colorAccent);
                    break;
                case ERROR:
                    setIcon(R.drawable.ic_alert_circle_outline, true);
                    setBackgroundColor(R.color.red);
                    setPositiveBtnBackground(R.color.red);
                    break;
                case SUCCESS:
                    setIcon(R.drawable.ic_check_circle_48, true);
                    setBackgroundColor(R.color.dialog_text);
                    setPositiveBtnBackground(R.color.dialog_text);
                    break;
                case CONFIRM:
                    setIcon(R.drawable.ic_check, true);
                    setBackgroundColor(R.color.colorPrimaryDark);
                    setPositiveBtnBackground(R.color.colorPrimaryDark);
                    break;
            }
            return this;
        }

        /**
         * Sets positive btn text.
         *
         * @param positiveBtnText the positive btn text
         * @return the builder
         */
        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        /**
         * Sets positive btn background.
         *
         * @param positiveBtnColor the positive btn color
         * @return the builder
         */
        public Builder setPositiveBtnBackground(int positiveBtnColor) {
            // Despite the name this is a color resource id; show() passes it to
            // ContextCompat.getColor.
            this.positiveBtnColor = positiveBtnColor;
            return this;
        }

        /**
         * Sets negative btn text.
         *
         * @param negativeBtnText the negative btn text
         * @return the builder
         */
        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        /**
         * Sets negative btn background color.
         *
         * @param negativeBtnColor the negative btn color
         * @return the builder
         */
        public Builder setNegativeBtnBackground(int negativeBtnColor) {
            this.negativeBtnColor = negativeBtnColor;
            return this;
        }

        /**
         * Sets icon.
         *
         * @param icon     the icon
         * @param showIcon the show icon
         * @return the builder
         */
        public Builder setIcon(int icon, boolean showIcon) {
            // icon is a drawable resource id. With showIcon false the view is GONE, but the image
            // is still set.
            this.icon = icon;
            this.showIcon = showIcon;
            return this;
        }

        /**
         * Sets animation.
         *
         * @param animation the animation
         * @return the builder
         */
        public Builder setAnimation(Animation animation) {
            // Each value maps to a dialog style in show(); null keeps the default window
            // animation.
            this.animation = animation;
            return this;
        }


        /**
         * Sets positive button.
         *
         * @param text     the text
         * @param listener the listener
         * @return the builder
         */
        public Builder setPositiveButton(int text, Listener listener) {
            // Text is resolved now. A null listener still leaves a button that only dismisses.
            this.positiveBtnText = context.getString(text);
            this.btnPositiveListener = listener;
            return this;
        }


        /**
         * Sets negative button.
         *
         * @param text     the text
         * @param listener the listener
         * @return the builder
         */
        public Builder setNegativeButton(int text, Listener listener) {
            // Passing a listener is what makes the negative button visible in show(); setting text
            // alone does not.
            this.negativeBtnText = context.getString(text);
            this.btnNegativeListener = listener;
            return this;
        }

        /**
         * Sets cancelable.
         *
         * @param cancel the cancel
         * @return the builder
         */
        public Builder setCancelable(boolean cancel) {
            // Defaults to false, so neither the back key nor a touch outside dismisses the dialog
            // unless this is enabled.
            this.cancel = cancel;
            return this;
        }

        /**
         * Sets material.
         *
         * @param isMaterial the is material
         * @return the builder
         */
        public Builder setIsMaterial(boolean isMaterial) {
            this.isMaterial = isMaterial;
            return this;
        }


        /**
         * Show alert dialog custom.
         *
         * @return the alert dialog custom
         */
        public CustomAlertDialog show() {
            // Any animation other than the three listed, including null, falls through to the
            // untinted default theme.
            Dialog dialog;
            if (this.animation == Animation.POP) {
                dialog = new Dialog(context, R.style.PopTheme);
            } else if (this.animation == Animation.SIDE) {
                dialog = new Dialog(context, R.style.SideTheme);
            } else if (this.animation == Animation.SLIDE) {
                dialog = new Dialog(context, R.style.SlideTheme);
            } else {
                dialog = new Dialog(context);
            }
            // Must come before setContentView; requesting a window feature after content is added
            // throws AndroidRuntimeException.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window lets the layout's own background and shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancel);

            // Both layouts must define every id looked up below; a missing id gives null and the
            // following setText or setImageResource calls throw.
            if (isMaterial) {
                dialog.setContentView(R.layout.custom_alert_dialog_material);
            }else {
                dialog.setContentView(R.layout.custom_alert_dialog);
            }

            View background = dialog.findViewById(R.id.background);
            TextView textViewTitle = dialog.findViewById(R.id.textViewDialogTitle);
            TextView textViewMessage = dialog.findViewById(R.id.textViewDialogMessage);
            ImageView imageViewIcon = dialog.findViewById(R.id.imageViewDialogIcon);
            Button btnNegative = dialog.findViewById(R.id.btnDialogNegative);
            Button btnPositive = dialog.findViewById(R.id.btnDialogPositive);

            textViewTitle.setText(title);
            textViewMessage.setText(message);
            // icon is 0 unless setIcon or setType ran, and showIcon then stays false, so the view
            // is hidden.
            imageViewIcon.setImageResource(icon);
            imageViewIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);

            // Null keeps the label defined in the layout.
            if (positiveBtnText != null) {
                btnPositive.setText(positiveBtnText);
            }

            if (negativeBtnText != null) {
                btnNegative.setText(negativeBtnText);
            }

            // Material buttons are tinted so their shape is kept. The other layout must give the
            // button a GradientDrawable background, or the cast throws ClassCastException.
            if (positiveBtnColor != 0) {
                if (isMaterial) {
                    btnPositive.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, positiveBtnColor)));
                }else {
                    GradientDrawable buttonBackground = (GradientDrawable) btnPositive.getBackground().mutate();
                    buttonBackground.setColor(ContextCompat.getColor(context, positiveBtnColor));
                }
            }

            if (negativeBtnColor != 0) {
                if (isMaterial) {
                    btnNegative.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, negativeBtnColor)));
                }else {
                    GradientDrawable buttonBackground = (GradientDrawable) btnNegative.getBackground().mutate();
                    buttonBackground.setColor(ContextCompat.getColor(context, negativeBtnColor));
                }
            }
            // For example, setType(ERROR) makes this R.color.red, which replaces the "background"
            // view's drawable with a flat color.
            if (bgColor != 0) {
                background.setBackgroundColor(ContextCompat.getColor(context, bgColor));
            }

            // The listener runs first and receives the dialog while it is still showing; the
            // dialog is always dismissed afterwards, so a listener cannot keep it open.
            if (btnPositiveListener != null) {
                btnPositive.setOnClickListener(v -> {
                    btnPositiveListener.OnClick(dialog);
                    dialog.dismiss();
                });
            }else {
                btnPositive.setOnClickListener(v -> dialog.dismiss());
            }

            // The negative button is only made visible here; without a listener its visibility is
            // whatever the layout declares.
            if (btnNegativeListener != null) {
                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setOnClickListener(v -> {
                    btnNegativeListener.OnClick(dialog);
                    dialog.dismiss();
                });
            }

            // The dialog is shown before the result object is built; the caller gets no handle to
            // the Dialog itself.
            dialog.show();
            return new CustomAlertDialog(this);
        }
    }
}
