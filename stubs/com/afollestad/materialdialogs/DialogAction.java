// Stand-in for the material-dialogs library's DialogAction (not served by any registry here).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
