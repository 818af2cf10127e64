/*
 * Names the kinds of screen component: headings, text and images, choice and entry controls,
 * grids, galleries, and bounding-box and annotation tools.
 */
package com.daldarix.playerapp.tesseract;

public enum ComponentType {
    HeaderLarge, HeaderMedium, HeaderNormal, Text, Image, RadioButton, Checkbox, EditText, Grid, SelectableGrid, ColorPalette,
    Gap, ToggleList, CollapsibleText, ColorSwatch, Tiles, DataEntry, Gallery, InputBoundingBox, RectangleBoundingBox, MultipleRectangleBoundingBox, CuboidBoundingBox, PointBounding, PolygonBoundingBox, InAppBrowser, NestedSelector, ImageAnnotationPreset, UnifiedShapeToolboxComponent
}
