/*
 * Holds the two styled text lines of one marquee entry; ComplexViewMF reads them through the
 * getters when it builds each item view, and the setters replace either line.
 */
package com.qu.browser.view.moushifist;

import android.text.Spanned;

public class ComplexItemEntity {
    private Spanned sentance1;
    private Spanned sentance2;

    public ComplexItemEntity(Spanned sentance1,
                             Spanned sentance2) {
        this.sentance1 = sentance1;
        this.sentance2 = sentance2;
    }


    public Spanned getSentance1() {
        return sentance1;
    }

    public void setSentance1(Spanned sentance1) {
        this.sentance1 = sentance1;
    }

    public Spanned getSentance2() {
        return sentance2;
    }

    public void setSentance2(Spanned sentance2) {
        this.sentance2 = sentance2;
    }
}
