/*
 * Stand-in for the web game-board library (com.dywebsupport), which no registry serves.
 */
package com.dywebsupport.misc;

public interface OnGameBoardCloseListener {
    void onClose();
}
