/*
 * Declares UserFollowerList as an empty class with no members.
 */
package com.minetix.minetix;

public class UserFollowerList {
}
