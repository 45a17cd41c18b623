/*
 * Shared click listener that ignores every click; the constructor is private, so use INSTANCE.
 */
package app.font.zip.listeners;

import android.view.View;

// No Operation (do nothing) on click

public final class NoOpClickListener implements View.OnClickListener {

   public static final NoOpClickListener INSTANCE = new NoOpClickListener();

   private NoOpClickListener() {
   }

   @Override
   public final void onClick(View view) {
   }

}
