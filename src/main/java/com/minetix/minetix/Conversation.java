/*
 * Declares a public class with no fields or methods.
 */
package com.minetix.minetix;

public class Conversation {
}
