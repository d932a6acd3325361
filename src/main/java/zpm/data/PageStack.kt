/*
 * Holds a linked list of page boxes, which must be assigned before its first read.
 */
package zpm.data

import java.util.LinkedList

class PageStack {
    lateinit var pageStack : LinkedList<PageBox>
}
