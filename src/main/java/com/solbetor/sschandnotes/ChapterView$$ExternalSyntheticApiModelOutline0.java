/*
 * Declares an empty final class that has no declared members.
 */
package com.solbetor.sschandnotes;

public final class ChapterView$$ExternalSyntheticApiModelOutline0 {
}
