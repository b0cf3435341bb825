/*
 * Declares an empty class with no members.
 */
package com.sk.weichat.view;

public class DialogView {
}
