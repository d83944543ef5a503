// Stand-in for the maker's com.amzass library, which can't be had.
package com.amzass.ui.utils;

import javax.swing.JOptionPane;

public class UITools {
    public static boolean confirmed(String message) {
        return JOptionPane.showConfirmDialog(null, message, "Confirm", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }
}
