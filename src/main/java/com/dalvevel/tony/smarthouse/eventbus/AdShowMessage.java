/*
 * Empty event class; subscribers are matched by its type alone.
 */
package com.dalvevel.tony.smarthouse.eventbus;

public class AdShowMessage {
}
