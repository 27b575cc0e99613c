/*
 * Empty subclass of TextSpacing that adds no fields, constructors or methods of its own.
 */
package org.norletra.bean;

import com.zalvotor.spacing.TextSpacing;

public class BaseUiItem extends TextSpacing {
}
