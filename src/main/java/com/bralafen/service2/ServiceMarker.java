/*
 * Empty interface that other interfaces, such as FeedbackApi, extend as a common type.
 */
package com.bralafen.service2;

public interface ServiceMarker {
}
