package com.RalroRen.signpdfdocument.binding

/**
 * A saved signature image. The PDF adapters only create an empty list of these.
 */
class Signatures
