// Stand-in for the ColinTreeListView extension, a list view whose rows have an image, a text and
// an extra button. It holds its properties and rows, prints the rows numbered from 1 as the screen
// would show them, and a tap on a row's extra button fires ExtraButtonClick with its number.
package com.google.appinventor.components.runtime;

import gnu.lists.LList;

public class ColinTreeListView implements Component
{
    final Form form;
    int width, height, textSize, imageSize;
    boolean showExtraButton;
    String extraButtonText = "";
    LList elements;

    public ColinTreeListView(Form form) {
        this.form = form;
    }

    public void Width(int width) { this.width = width; }

    public void Height(int height) { this.height = height; }

    public void TextSize(int textSize) { this.textSize = textSize; }

    public void ImageSize(int imageSize) { this.imageSize = imageSize; }

    public void ShowExtraButton(boolean show) { this.showExtraButton = show; }

    public void ExtraButtonText(String text) { this.extraButtonText = text; }

    public void Elements(LList rows) {
        this.elements = rows;
        for (int i = 0; i < rows.size(); i++) {
            LList row = (LList) rows.get(i);
            System.out.println((i + 1) + ". " + row.get(0) + "  " + row.get(1) + (showExtraButton ? "  [" + extraButtonText + "]" : ""));
        }
    }

    public void ExtraButtonClick(int index) {
        form.dispatch(this, "ExtraButtonClick", index);
    }
}
