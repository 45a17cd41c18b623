/*
 * Holds twelve views of a preview item, including a Lottie animation view, under a
 * ConstraintLayout root. Every view is supplied by the caller because no bind or inflate method
 * exists. The caller must find them in the layout first.
 */
package app.ui.bindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

// ViewBinding for PreviewItem component.

public final class PreviewItemBinding {

   public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
   public final android.widget.ImageView previewImage;
   public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
   public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
   public final androidx.cardview.widget.CardView cardView;
   public final android.widget.ImageView checkIcon;
   public final android.widget.ImageView iconView;
   /**
    * A Lottie view, unlike the plain image views here, plays an animation rather than showing a
    * still picture.
    */
   public final LottieAnimationView animationView;

   public final TextView titleText;
   public final TextView subtitleText;
   public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
   public final android.widget.ImageView arrowIcon;

   /**
    * Four ConstraintLayout and four ImageView parameters are interleaved, so arguments must follow
    * this exact order. A swap still compiles but binds the wrong view, and null arguments are not
    * rejected.
    */
   public PreviewItemBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.ImageView previewImage, androidx.constraintlayout.widget.ConstraintLayout containerLayout, androidx.constraintlayout.widget.ConstraintLayout contentLayout, androidx.cardview.widget.CardView cardView, android.widget.ImageView checkIcon, android.widget.ImageView iconView, LottieAnimationView animationView, android.widget.TextView titleText, android.widget.TextView subtitleText, androidx.constraintlayout.widget.ConstraintLayout footerLayout, android.widget.ImageView arrowIcon) {
      this.rootLayout = rootLayout;
      this.previewImage = previewImage;
      this.containerLayout = containerLayout;
      this.contentLayout = contentLayout;
      this.cardView = cardView;
      this.checkIcon = checkIcon;
      this.iconView = iconView;
      this.animationView = animationView;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.footerLayout = footerLayout;
      this.arrowIcon = arrowIcon;
   }
}
