/*
 * Declares an empty public class with no members of its own.
 */
package com.my.utils;

public class WidgetUtil 
{
}
