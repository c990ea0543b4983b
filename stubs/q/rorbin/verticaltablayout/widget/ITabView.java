// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout.widget): what a tab shows: title (text, colours, size),
// icon and badge.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {
    /**
     * Empty here, while the library's icon and badge classes carry their own builders and
     * settings.
     */
    class TabIcon {
    }

    class TabBadge {
    }

    class TabTitle {
        public final String content;
        public final int selectedColor;
        public final int normalColor;
        public final int textSize;

        TabTitle(Builder b) {
            content = b.content;
            selectedColor = b.selectedColor;
            normalColor = b.normalColor;
            textSize = b.textSize;
        }

        public static class Builder {
            private String content = "";
            private int selectedColor = 0xFFFF4081;
            private int normalColor = 0xFF757575;
            private int textSize = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            public Builder setTextSize(int sp) {
                textSize = sp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
