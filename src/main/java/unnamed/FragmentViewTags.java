/*
 * Holds three int view-tag identifiers as static final constants, each assigned exactly once in
 * the static initializer block.
 */
package unnamed;

public final class FragmentViewTags {
   public static final int special_effects_controller_view_tag;
   public static final int visible_removing_fragment_view_tag;
   public static final int fragment_container_view_tag;

   static {
      special_effects_controller_view_tag = 2131233069;
      visible_removing_fragment_view_tag = 2131233745;
      fragment_container_view_tag = 2131231600;
   }
}
