// Small replacement of the popup library: a Builder that configures a popup before it shows.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.PositionPopupView;

public class XPopup {
    public static class Builder {
        private boolean centerHorizontal;
        private boolean shadowBg = true;
        private int offsetY;

        /**
         * This stub ignores the context, unlike the popup library's Builder, which keeps it.
         */
        public Builder(Context context) {
        }

        public Builder isCenterHorizontal(boolean centerHorizontal) {
            this.centerHorizontal = centerHorizontal;
            return this;
        }

        public Builder hasShadowBg(boolean shadowBg) {
            this.shadowBg = shadowBg;
            return this;
        }

        public Builder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public PositionPopupView asCustom(PositionPopupView popupView) {
            popupView.configure(centerHorizontal, shadowBg, offsetY);
            return popupView;
        }
    }
}
