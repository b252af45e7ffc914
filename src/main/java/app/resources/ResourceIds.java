package app.resources;

public final class ResourceIds {

  // Resource id 0x7F04039F
  public static final int resourceId;

  static {
    // Decimal form of 0x7F04039F from the comment above; both must stay equal.
    resourceId = 2130969503;
  }
}
