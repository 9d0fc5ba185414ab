package com.midadex.library;

/**
 * Thrown out of Looper.loop() to end a modal loop started by LJLoopRunUntilStop.
 */
class LJModalLoopInterruptException extends RuntimeException
{
}
