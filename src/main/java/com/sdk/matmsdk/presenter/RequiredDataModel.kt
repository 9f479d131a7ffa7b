/*
 * An empty class with no members, so it carries no data.
 */
package com.sdk.matmsdk.presenter

class RequiredDataModel
