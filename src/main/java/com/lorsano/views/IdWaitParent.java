package com.lorsano.views;

/**
 * Owner of a WaitForIdRunnable: the part that has a directory feed item
 * expanded through WaitForIdRunnable.
 */
interface IdWaitParent {
}
