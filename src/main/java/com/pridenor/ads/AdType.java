package com.pridenor.ads;

/**
 * The kind of ad a message to Unity is about; its name goes into the message.
 */
public enum AdType {
    Insert,
    Video
}
