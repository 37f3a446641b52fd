package com.app.kopi21.utils;

import c.b.a.q.a_2;

/**
 * Empty subclass; all behaviour is inherited from a_2.
 */
public class GlideSystem extends a_2 {
}
