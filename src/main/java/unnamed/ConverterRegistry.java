/*
 * Keeps Glide ResourceDecoder entries in named buckets and answers lookups in bucket order. keys
 * holds that order and buckets maps each key to its entries. register appends to a bucket created
 * on demand. getConverters and getResultClasses scan keys in order, collecting entries whose
 * classes match. reorderKeys moves listed keys to the front. Every public method except the
 * constructor synchronizes on the registry.
 */
package unnamed;

import com.bumptech.glide.load.ResourceDecoder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConverterRegistry {
   public final List<String> keys = new ArrayList<>();
   public final Map<String, List<ConverterRegistry.RegistryEntry<?, ?>>> buckets = new HashMap<>();

   public ConverterRegistry() {
   }

   @NonNull
   public final synchronized List<ConverterRegistry.RegistryEntry<?, ?>> getOrCreateBucket(@NonNull String key) {
      if (!this.keys.contains(key)) {
         this.keys.add(key);
      }

      List<ConverterRegistry.RegistryEntry<?, ?>> bucket = this.buckets.get(key);
      if (bucket == null) {
         bucket = new ArrayList<>();
         this.buckets.put(key, bucket);
      }

      return bucket;
   }

   /**
    * Entries in a bucket keep registration order; registering the same converter twice adds two
    * entries.
    */
   public synchronized <T, R> void register(@NonNull String key, @NonNull ResourceDecoder<T, R> converter, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
      this.getOrCreateBucket(key).add(new ConverterRegistry.RegistryEntry<>(dataClass, resourceClass, converter));
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public synchronized <T, R> List<ResourceDecoder<T, R>> getConverters(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
      List<ResourceDecoder<T, R>> converters = new ArrayList<>();
      for (String key : this.keys) {
         List<ConverterRegistry.RegistryEntry<?, ?>> bucket = this.buckets.get(key);
         // A key can sit in keys without a bucket when reorderKeys named a key that was never
         // registered.
         if (bucket == null) {
            continue;
         }

         for (ConverterRegistry.RegistryEntry<?, ?> entry : bucket) {
            if (entry.matches(dataClass, resourceClass)) {
               converters.add((ResourceDecoder<T, R>) entry.converter);
            }
         }
      }

      return converters;
   }

   @NonNull
   @SuppressWarnings("unchecked")
   public synchronized <T, R> List<Class<R>> getResultClasses(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
      List<Class<R>> resultClasses = new ArrayList<>();
      for (String key : this.keys) {
         List<ConverterRegistry.RegistryEntry<?, ?>> bucket = this.buckets.get(key);
         if (bucket == null) {
            continue;
         }

         for (ConverterRegistry.RegistryEntry<?, ?> entry : bucket) {
            // Returns each entry's own resource class, which may be a subtype of R. A class
            // produced by several converters is listed once.
            if (entry.matches(dataClass, resourceClass) && !resultClasses.contains(entry.resourceClass)) {
               resultClasses.add((Class<R>) entry.resourceClass);
            }
         }
      }

      return resultClasses;
   }

   /**
    * Listed keys come first in their given order, then the remaining old keys in their prior
    * order. For example, keys [a, b, c] with keyOrder [c, x] become [c, x, a, b].
    */
   public synchronized void reorderKeys(@NonNull List<String> keyOrder) {
      List<String> previousKeys = new ArrayList<>(this.keys);
      this.keys.clear();
      for (String key : keyOrder) {
         this.keys.add(key);
      }

      for (String key : previousKeys) {
         if (!keyOrder.contains(key)) {
            this.keys.add(key);
         }
      }

   }

   public static class RegistryEntry<T, R> {
      public final ResourceDecoder<T, R> converter;
      public final Class<T> dataClass;
      public final Class<R> resourceClass;

      public RegistryEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> converter) {
         this.dataClass = dataClass;
         this.resourceClass = resourceClass;
         this.converter = converter;
      }

      /**
       * The entry's data class must be the requested one or a supertype, and its resource class
       * the requested one or a subtype. An entry InputStream→Bitmap matches a request
       * FileInputStream→Object.
       */
      public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
         return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
      }
   }
}
