/*
 * Class with no members; ChapterCallback's constructor takes an instance as its first argument.
 */
package com.vivo.vreader.teenager.reader.request;

public class RequestContext {
}
