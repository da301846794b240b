/*
 * Manages one node of an ad waterfall: a doubly linked chain of AdLoader objects running from
 * headLoader to tailLoader. appendLoader, addLoader, insertLoader and startLoader build the chain;
 * detachLoader trims it and always reaches unlinkLoader on whichever node owns the loader.
 * postInitLoader and postAttachLoader start loaders on TaskExecutor2, and subclasses do the actual
 * loading, fetching and showing through the abstract hooks. Ranking helpers order loaders by eCPM,
 * then bid level, then priority. applyBidResults turns a map of bid prices into range items for
 * the manager, the loaders and the chain of parent nodes. tryShowLoader can swap in a loader from
 * the shared caches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * A node of the ad waterfall that keeps its loaders in a doubly linked chain.
 * Each method prints its elapsed time when it exceeds a threshold that is never reached in practice.
 */
public abstract class AdWaterfallNode extends AdLoaderHolder {
   /**
    * Next node up. destroy() walks it recursively, applyBidResults copies bid results along it,
    * and startIfIdle only loads when it is null.
    */
   public AdWaterfallNode parent;
   /**
    * Set elsewhere and cleared by onClose. While true, prepareLoader also reports a load
    * statistic.
    */
   public boolean running;
   public boolean marked;
   public long lastUpdateTime;
   /**
    * Set to true by insertLoader, addLoader and the branches of tryShowLoader that take a loader
    * from a cache; appendLoader and startLoader leave it unchanged.
    */
   public boolean attached;
   /**
    * Per-source range items from the last applyBidResults call, or null when that call got an
    * empty price map. The same map object is shared with the source node and its parents.
    */
   public Map<String, RegionLookup.RangeItem> bidResults;
   /**
    * Last loader of the chain. addLoader tolerates a stale value by walking next links from it,
    * while appendLoader links directly after it.
    */
   public AdLoader tailLoader;
   public boolean destroyed;
   public boolean finished;
   /**
    * First loader of the chain. A null value means the node is empty (isEmpty, validateChain).
    */
   public AdLoader headLoader;
   public String logPrefix;
   /**
    * Manager of the position. The constructor also stores it in adManager, so both fields always
    * hold the same object.
    */
   public final AdManager2 adContext;
   public String adSource;
   /**
    * Waterfall level taken from the profile. Only at level 0 does applyBidResults push a range
    * item into every loader of the chain.
    */
   public final int level;
   public final String placement;
   public final String url;
   public final String requestId;
   /**
    * Cleared by destroy(), after which dispatchError silently drops errors.
    */
   @Nullable
   public AdCallback4 callback;
   public final AdContainer mediaConfig;
   public final Context context;
   /**
    * Profile version, passed as the capacity argument when applyBidResults looks up range items.
    */
   protected final int capacity;
   public Profile.Holder config;
   public int priority;
   public boolean paused;
   public String adKey;
   public List<AdLoader> pendingLoaders;
   public boolean biddingEnabled;
   /**
    * Diagnostic trace of chain edits. verifyChain sends its contents with a cycle report.
    */
   public StringBuffer log;
   public boolean reportEnabled;
   public boolean trackingEnabled;
   @Nullable
   public final String slotId;
   /**
    * Passed, together with slotId and capacity, to RegionLookup.findResult for each bid price.
    */
   public final int requestTimeout;
   public boolean released;
   /**
    * Bound to the main looper, so anything posted through it runs on the UI thread; destroy()
    * removes all its pending work.
    */
   public final Handler mainHandler;
   public final AdManager2 adManager;
   public String logTag;
   public int logLevel;
   public boolean changed;

   /**
    * Copies every setting from the profile once; the final fields cannot change afterwards.
    * requestId comes from the manager's position id rather than from the profile. biddingEnabled
    * is sampled from the global config at construction time.
    */
   public AdWaterfallNode(Profile profile) {
      this.adContext = profile.getHandle();
      this.adSource = profile.getToken();
      this.level = profile.getPriority();
      this.placement = profile.getTitle();
      this.url = profile.getUrl();
      this.requestId = this.adContext.getPositionId();
      this.callback = profile.getListener();
      this.mediaConfig = profile.getProvider();
      this.context = profile.getContext();
      this.capacity = profile.getVersion();
      this.config = profile.getHolder();
      this.priority = profile.getIndex();
      this.paused = false;
      // The key is the manager's placement name plus a fixed suffix. It is reused as logTag and as
      // the tag of every log call of this node.
      this.adKey = this.adContext.getPlacementName() + StringCipher.encode("");
      this.pendingLoaders = new ArrayList<>();
      this.biddingEnabled = AdConfigManager2.getDefault().shouldRefresh();
      this.log = new StringBuffer();
      this.reportEnabled = profile.isVisible();
      this.trackingEnabled = profile.isEnabled();
      this.slotId = profile.getLabel();
      this.requestTimeout = profile.getSize();
      this.released = false;
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.adManager = this.adContext;
      this.logTag = this.adKey;
   }

   /**
    * Run on TaskExecutor2 by postInitLoader. The loadStarted flag is shared with prepareLoader, so
    * whichever of the two runs first wins and the other returns without effect. markStart and the
    * flag are set before onLoaderStart so the hook sees the loader as started.
    */
   private void beginLoad(AdLoader loader) {
      long start = System.currentTimeMillis();
      long elapsed;
      if (loader.loadStarted) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
            System.out.println(elapsed + "");
         }
         return;
      }

      loader.markStart();
      loader.loadStarted = true;
      this.onLoaderStart(loader);
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Run on TaskExecutor2 by postAttachLoader. It uses the same once-only loadStarted guard as
    * beginLoad but calls onLoaderAttach instead. When the node is running it also reports the
    * load, using the loader's record fields and the current time.
    */
   private void prepareLoader(AdLoader loader) {
      long start = System.currentTimeMillis();
      long elapsed;
      if (loader.loadStarted) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
            System.out.println(elapsed + "");
         }
         return;
      }

      loader.markStart();
      loader.loadStarted = true;
      this.onLoaderAttach(loader);
      if (this.running) {
         AdStatReporter.getInstance().reportLoad(false, loader.getRecord().getSourceType(), loader.getPositionId(), loader.getRecord().getSourceId(), loader.getSourceId(), loader.getSessionId(), loader.getRecord().getAdType(), loader.getRecord().getSlotType(), false, System.currentTimeMillis());
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Removes a loader from the chain of the node that owns it. If another node owns the loader,
    * the call is forwarded there; if no node owns it, the loader is only logged when it still has
    * neighbours. A null loader does nothing. The loader is released only in the branch where this
    * node is the owner.
    */
   private void unlinkLoader(AdLoader loader, boolean release) {
      long start = System.currentTimeMillis();
      long elapsed;
      if (loader == null) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
            System.out.println(elapsed + "");
         }
         return;
      }

      AdWaterfallNode owner = loader.getWaterfallNode();
      if (owner == this) {
         // The search starts at the head. After the loop, found is either the loader itself or
         // null when the loader is not in this chain.
         AdLoader found = this.headLoader;
         if (loader != found) {
            while (found != null && found != loader) {
               found = found.getNext();
            }

            if (found == this.headLoader) {
               found = null;
            }
         }

         // Relinking depends on position. For the head, headLoader advances to the next loader.
         // For the tail, tailLoader steps back and the new last loader loses its next link. For a
         // middle loader, both neighbours are joined. In every case the removed loader's own links
         // are cleared.
         if (found != null) {
            if (found == this.headLoader) {
               this.headLoader = found.getNext();
            } else if (found == this.tailLoader) {
               this.tailLoader = found.getPrevious();
               if (found.getPrevious() != null) {
                  found.getPrevious().setNext(null);
               }
            } else {
               if (found.getPrevious() != null) {
                  found.getPrevious().setNext(found.getNext());
               }

               if (found.getNext() != null) {
                  found.getNext().setPrevious(found.getPrevious());
               }
            }

            found.setPrevious(null);
            found.setNext(null);
         }

         if (release) {
            loader.release();
         }
      } else if (owner != null) {
         owner.unlinkLoader(loader, release);
      } else if (loader.getPrevious() != null || loader.getNext() != null) {
         this.log.append(StringCipher.encode(""));
         this.log.append(StringCipher.encode(""));
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Marks the node destroyed and drops its callback, so no later error reaches a listener.
    * Destroys every parent up the chain and clears all pending main-thread work, since
    * removeCallbacksAndMessages(null) matches every token.
    */
   public void destroy() {
      long start = System.currentTimeMillis();
      this.destroyed = true;
      this.callback = null;
      AdWaterfallNode parentNode = this.parent;
      if (parentNode != null) {
         parentNode.destroy();
      }

      this.mainHandler.removeCallbacksAndMessages(null);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   public boolean isEmpty() {
      long start = System.currentTimeMillis();
      boolean empty = this.headLoader == null;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return empty;
   }

   public int getCapacity() {
      long start = System.currentTimeMillis();
      int value = this.capacity;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   /**
    * A loader counts as ready when isValid() holds. verifyChain stops at the first loader for
    * which this is false.
    */
   public boolean isLoaderReady(AdLoader loader) {
      long start = System.currentTimeMillis();
      boolean ready = loader.isValid();
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return ready;
   }

   /**
    * Counts by following next links from the head; an empty chain gives 0.
    */
   public int countLoaders() {
      long start = System.currentTimeMillis();
      AdLoader current = this.headLoader;
      int count = 0;
      while (current != null) {
         current = current.getNext();
         count++;
      }

      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return count;
   }

   /**
    * Makes the given loader the whole chain by pointing both head and tail at it; the previous
    * loaders are not unlinked. If the loader has no owner, it first goes through
    * detachLoaderForced and is then adopted by this node. A loader already owned by another node
    * keeps that owner.
    */
   public void startLoader(AdLoader loader) {
      long start = System.currentTimeMillis();
      this.log.append(StringCipher.encode(""));
      this.headLoader = loader;
      this.tailLoader = loader;
      if (loader.getWaterfallNode() == null) {
         this.log.append(StringCipher.encode(""));
         this.detachLoaderForced(loader);
         this.headLoader = loader;
         this.tailLoader = loader;
         loader.setWaterfallNode(this);
      }

      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Queues beginLoad on TaskExecutor2 and returns at once, so onLoaderStart runs later on the
    * executor's thread.
    */
   public void postInitLoader(AdLoader loader) {
      long start = System.currentTimeMillis();
      TaskExecutor2.execute(() -> {
         this.beginLoad(loader);
      }, false);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   public long getLastUpdateTime() {
      long start = System.currentTimeMillis();
      long value = this.lastUpdateTime;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   public String getAdSource() {
      long start = System.currentTimeMillis();
      String value = this.adSource;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   /**
    * Returns true only when every loader has finished loading and none of them succeeded; an empty
    * chain also gives true. It stops at the first loader that is still loading or that loaded
    * successfully. Example: loaded/failed, loaded/failed gives true; loaded/failed, not loaded
    * gives false.
    */
   public boolean isAllLoaded() {
      long start = System.currentTimeMillis();
      long elapsed;
      AdLoader current = this.headLoader;
      while (current != null) {
         if (current.loaded) {
            if (current.loadSuccess) {
               if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
                  System.out.println(elapsed + "");
               }

               return false;
            }

            current = current.getNext();
            continue;
         }

         if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
            System.out.println(elapsed + "");
         }

         return false;
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return true;
   }

   /**
    * Counts next links from the head up to the loader. An empty chain gives -1, but a loader that
    * is not in a non-empty chain gives the chain length. Example: in the chain A, B, C, B gives 1
    * and an absent X gives 3.
    */
   public int indexOf(AdLoader loader) {
      long start = System.currentTimeMillis();
      long elapsed;
      AdLoader current = this.headLoader;
      if (current == null) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
            System.out.println(elapsed + "");
         }

         return -1;
      }

      int index = 0;
      while (current != null && current != loader) {
         current = current.getNext();
         index++;
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return index;
   }

   /**
    * Picks the error code and message from what happened. Flag 8, set by tryDisplay when a cache
    * entry already covers the source and scene, gives 605. A loader that was neither requested nor
    * responded gives -500. Anything else gives 503. Example: requested=false, responded=true, no
    * flag gives 503. The message depends only on requested and flag 8.
    */
   public AdRequestInfo buildError(AdLoader loader, boolean requested, boolean responded) {
      long start = System.currentTimeMillis();
      String message;
      if (requested) {
         message = loader.hasFlag(8) ? StringCipher.encode("") : StringCipher.encode("");
      } else {
         message = StringCipher.encode("");
      }

      int code = 503;
      if (loader.hasFlag(8)) {
         code = 605;
      } else if (!requested && !responded) {
         code = -500;
      }

      AdRequestInfo error = new AdRequestInfo(code, message);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return error;
   }

   /**
    * Walks from the head towards the loader. It answers false if an earlier loader has not
    * finished loading, or loaded successfully but was not consumed. The walk stops early when the
    * chain ends or the next loader has a larger priority value than the given loader. Example: for
    * a loader with priority 2, loaders of priority 1 are checked, and the walk stops at the first
    * loader with priority 3.
    */
   public boolean canLoadAfter(AdLoader loader) {
      long start = System.currentTimeMillis();
      long elapsed;
      AdLoader current = this.headLoader;
      while (current != loader) {
         if (!current.loaded) {
            if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
               System.out.println(elapsed + "");
            }

            return false;
         }

         if (current.loadSuccess && !current.consumed) {
            if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
               System.out.println(elapsed + "");
            }

            return false;
         }

         current = current.getNext();
         if (current == null || current.getPriority() > loader.getPriority()) {
            break;
         }
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return true;
   }

   public void setLastUpdateTime(long time) {
      long start = System.currentTimeMillis();
      this.lastUpdateTime = time;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   public void addObserver(Observer observer) {
      long start = System.currentTimeMillis();
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   public boolean isDestroyed() {
      return this.destroyed;
   }

   public boolean isReleased() {
      long start = System.currentTimeMillis();
      boolean value = this.released;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   /**
    * Asks the manager for its best loader with force=false; remove is passed through unchanged.
    */
   public AdLoader pollLoader(boolean remove) {
      long start = System.currentTimeMillis();
      AdLoader loader = this.obtainLoader(remove, false);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return loader;
   }

   /**
    * Only a root node (no parent) loads, and only after verifyChain has confirmed every loader is
    * valid and has cut any cycle.
    */
   public void startIfIdle() {
      long start = System.currentTimeMillis();
      if (this.parent == null && this.verifyChain()) {
         AdLogger.debug(this.adKey, this.logPrefix + StringCipher.encode(""));
         this.doLoad();
      }

      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Orders by eCPM, then bid level, then priority value, and returns 1 when the first loader is
    * greater. For two non-null loaders it never returns 0: a full tie gives -1. Example: eCPM 2.0
    * and 2.0, bid level 1 and 1, priority 3 and 2 gives 1. A null loader ranks below any non-null
    * one, and two nulls give 0.
    */
   public int compareLoaders(AdLoader first, AdLoader second) {
      long start = System.currentTimeMillis();
      long elapsed;
      int result = -1;
      if (first != null && second != null) {
         if (first.getEcpm() == second.getEcpm()) {
            if (first.getBidLevel() == second.getBidLevel()) {
               if (first.getPriority() > second.getPriority()) {
                  result = 1;
               }
            } else if (first.getBidLevel() > second.getBidLevel()) {
               result = 1;
            }
         } else if (first.getEcpm() > second.getEcpm()) {
            result = 1;
         }

         if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
            System.out.println(elapsed + "");
         }

         return result;
      } else if (first != null && second == null) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
            System.out.println(elapsed + "");
         }

         return 1;
      } else if (first == null && second != null) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
            System.out.println(elapsed + "");
         }

         return -1;
      } else {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
            System.out.println(elapsed + "");
         }

         return 0;
      }
   }

   public void dispatchEvent(String key, AdLoader loader) {
      long start = System.currentTimeMillis();
      this.adContext.onEvent(key, loader);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Resolves the scene from the loader's position config. When logging is enabled and a page name
    * is known, that page name overrides the scene and is written back to the config. If a cache
    * entry already exists for this source and scene, the loader gets flag 8, is marked filtered,
    * and the method returns true. An empty scene skips the cache check and returns false.
    */
   public boolean tryDisplay(AdLoader loader) {
      long start = System.currentTimeMillis();
      long elapsed;
      String scene = loader.positionConfig.getScene();
      if (AppFacade.isLogEnabled() && !TextUtils.isEmpty(AdLoadManager.pageName)) {
         loader.positionConfig.setScene(AdLoadManager.pageName);
         scene = AdLoadManager.pageName;
      }

      if (!TextUtils.isEmpty(scene)) {
         AdLogger.debug(StringCipher.encode(""), StringCipher.encode("") + loader.getAdId() + StringCipher.encode("") + loader.getSourceId() + StringCipher.encode(""));
         if (AdLoadManager.hasCache(loader.getSourceId(), scene)) {
            AdLogger.warn(this.adKey, StringCipher.encode("") + loader.getSourceId() + StringCipher.encode("") + scene + StringCipher.encode(""));
            loader.addFlag(8);
            loader.setFiltered(true);
            if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
               System.out.println(elapsed + "");
            }

            return true;
         }

         AdLogger.debug(StringCipher.encode(""), StringCipher.encode("") + scene + StringCipher.encode(""));
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return false;
   }

   public boolean isAttached() {
      long start = System.currentTimeMillis();
      boolean value = this.attached;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   public AdWaterfallNode getParent() {
      long start = System.currentTimeMillis();
      AdWaterfallNode node = this.parent;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return node;
   }

   /**
    * Queues prepareLoader on TaskExecutor2. Because of the shared loadStarted guard, the attach
    * path and the init path start each loader at most once between them.
    */
   public void postAttachLoader(AdLoader loader) {
      long start = System.currentTimeMillis();
      TaskExecutor2.execute(() -> {
         this.prepareLoader(loader);
      }, false);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Links the loader after tailLoader, or makes it the head of an empty chain, then adopts it and
    * records its index. It relies on tailLoader being current, and it does not clear the loader's
    * own next link or set attached; addLoader does both.
    */
   public void appendLoader(AdLoader loader) {
      long start = System.currentTimeMillis();
      this.log.append(StringCipher.encode(""))
              .append(loader.getSourceId())
              .append(StringCipher.encode(""))
              .append(loader.getPriority())
              .append(StringCipher.encode(""));
      if (this.headLoader == null) {
         this.headLoader = loader;
      } else {
         this.tailLoader.setNext(loader);
         loader.setPrevious(this.tailLoader);
      }

      this.tailLoader = loader;
      loader.setWaterfallNode(this);
      loader.setIndex(this.indexOf(loader));
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Delegates to LoaderSelector with this node's placement and manager.
    */
   public AdLoader selectLoader(AdLoader loader, boolean remove) {
      long start = System.currentTimeMillis();
      AdLoader selected = LoaderSelector.selectBestLoader(this.placement, this.adContext, loader, remove);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return selected;
   }

   public AdLoader[] selectLoaders(AdLoader loader, boolean remove) {
      long start = System.currentTimeMillis();
      AdLoader[] loaders = LoaderSelector.selectLoaders(this.placement, this.adContext, loader, remove, false);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return loaders;
   }

   /**
    * Fetches through the subclass with remove=true; isHead uses remove=false for the same lookup.
    */
   public AdLoader peekLoader() {
      long start = System.currentTimeMillis();
      AdLoader loader = this.fetchLoader(true);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return loader;
   }

   /**
    * Logs the loader's source id and priority, then unlinks it from its owning node; release
    * decides whether the loader is also released.
    */
   public void detachLoader(AdLoader loader, boolean release) {
      long start = System.currentTimeMillis();
      this.log.append(StringCipher.encode(""))
              .append(loader.getSourceId())
              .append(StringCipher.encode(""))
              .append(loader.getPriority())
              .append(StringCipher.encode(""));
      this.unlinkLoader(loader, release);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * True only when the subclass's current candidate, fetched with remove=false, is this same
    * loader object.
    */
   public boolean isHead(AdLoader loader) {
      long start = System.currentTimeMillis();
      boolean head = false;
      AdLoader current = this.fetchLoader(false);
      if (current != null && current == loader) {
         head = true;
      }

      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return head;
   }

   public LoaderSlot getExtra() {
      long start = System.currentTimeMillis();
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return null;
   }

   /**
    * Appends source ids from `from` onward, stopping after `to` or at the end of the chain if `to`
    * is never met. verifyChain passes the repeated loader as `to`, which ends the walk inside a
    * cycle.
    */
   public void appendLogRange(AdLoader from, AdLoader to) {
      long start = System.currentTimeMillis();

      while (from != null) {
         this.log.append(from.getSourceId());
         this.log.append(StringCipher.encode(""));
         if (from == to) {
            from = null;
            continue;
         }

         from = from.getNext();
      }

      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Delegates to the manager's selectBestLoader.
    */
   public AdLoader obtainLoader(boolean remove, boolean force) {
      long start = System.currentTimeMillis();
      AdLoader loader = this.adContext.selectBestLoader(remove, force);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return loader;
   }

   /**
    * Returns the successfully loaded loader with the highest eCPM, then bid level, then priority
    * value; on a full tie the earlier loader is kept. Example: eCPM 3.0 with bid level 1 loses to
    * eCPM 3.0 with bid level 2. A null or empty list, or one with no successful loader, gives
    * null.
    */
   public AdLoader pickBestLoader(List<AdLoader> loaders) {
      long start = System.currentTimeMillis();
      long elapsed;
      AdLoader best = null;
      if (loaders != null && loaders.size() != 0) {
         for (AdLoader candidate : loaders) {
            if (candidate.loadSuccess && (best == null
                    || best.getEcpm() < candidate.getEcpm()
                    || best.getEcpm() == candidate.getEcpm()
                    && (best.getBidLevel() < candidate.getBidLevel()
                    || best.getBidLevel() == candidate.getBidLevel()
                    && best.getPriority() < candidate.getPriority()))) {
               best = candidate;
            }
         }

         if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
            System.out.println(elapsed + "");
         }

         return best;
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return null;
   }

   public boolean isPaused() {
      long start = System.currentTimeMillis();
      boolean value = this.paused;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   /**
    * Checks every loader of the chain and breaks the chain where it loops back on itself.
    */
   public boolean verifyChain() {
      // Returns false at the first loader that is not valid, leaving the chain unchanged. A loader
      // seen a second time marks a cycle: the next link of the loader visited just before it is
      // cut, the head-to-repeat range is logged and reported, and the result is still true.
      // Previous links are not adjusted by the cut.
      long start = System.currentTimeMillis();
      long elapsed;
      AdLoader current = this.headLoader;
      AdLoader last = null;
      Set<AdLoader> visited = new HashSet<>();
      while (current != null) {
         if (!this.isLoaderReady(current)) {
            if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
               System.out.println(elapsed + "");
            }

            return false;
         }

         if (visited.contains(current)) {
            this.log.append(StringCipher.encode(""));
            this.appendLogRange(this.headLoader, current);
            this.log.append(StringCipher.encode(""));
            AdLoader previous = last;
            if (previous != null) {
               previous.setNext(null);
            }

            EventReporter3.reportCycle(1, this.log.toString());
            current = null;
            continue;
         }

         visited.add(current);
         last = current;
         current = current.getNext();
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return true;
   }

   /** The node holds a chain and every loader in it is ready ({@link #verifyChain()}). */
   public boolean validateChain() {
      return this.headLoader != null && this.verifyChain();
   }

   public String getPlacement() {
      long start = System.currentTimeMillis();
      String value = this.placement;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   /**
    * Notifies the manager using this node's ad source.
    */
   public void notifyAdChanged(AdLoader loader) {
      long start = System.currentTimeMillis();
      this.getAdContext().notifyEvent(this.adSource);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Reads the callback once into a local, so a destroy() on another thread between the check and
    * the call cannot cause a null dereference.
    */
   public void dispatchError(AdRequestInfo error) {
      long start = System.currentTimeMillis();
      long elapsed;
      AdCallback4 listener = this.callback;
      if (listener == null) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
            System.out.println(elapsed + "");
         }

         return;
      }

      listener.onAdFailed(error);
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Returns the first loader that has not finished loading, or null for an empty or fully loaded
    * chain.
    */
   public AdLoader findFirstPending() {
      long start = System.currentTimeMillis();
      AdLoader current = this.headLoader;

      while (current != null && current.loaded) {
         current = current.getNext();
      }

      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return current;
   }

   /**
    * Turns bid prices keyed by source into range items. Negative prices count neither towards the
    * maximum nor towards the average. Example: {a: 2.0, b: -1.0, c: 4.0} gives maxPrice 4.0 with
    * topSource c, and average 6.0 / 2 = 3.0. When no price is positive, the average stays 0 and
    * there is no division. An empty map stores null results and falls back to a default item built
    * from zeros.
    */
   public void applyBidResults(Map<String, Double> prices, AdWaterfallNode source) {
      long start = System.currentTimeMillis();
      String topSource = StringCipher.encode("");
      AdManager2.TimedAdFacade facade = new AdManager2.TimedAdFacade(this.adContext);
      RegionLookup.RangeItem selected;
      Map<String, RegionLookup.RangeItem> results;
      double average;
      double maxPrice;
      if (prices.size() > 0) {
         results = new HashMap<>();
         maxPrice = 0.0;
         double total = 0.0;
         int count = 0;
         for (Map.Entry<String, Double> entry : prices.entrySet()) {
            double price = entry.getValue().doubleValue();
            String key = entry.getKey();
            if (price < 0.0) {
               continue;
            }

            count++;
            if (maxPrice < price) {
               topSource = key;
               maxPrice = price;
            }

            total += price;
         }

         if (total > 0.0) {
            average = total / count;
         } else {
            average = 0.0;
         }

         // Adds a summary entry holding the average to the caller's map. The second loop therefore
         // also builds an item for it.
         prices.put(StringCipher.encode(""), average);
         selected = null;
         for (Map.Entry<String, Double> entry : prices.entrySet()) {
            String key = entry.getKey();
            String label;
            if (StringCipher.encode("").equals(key)) {
               label = StringCipher.encode("");
            } else {
               label = key;
            }

            RegionLookup.RangeItem item;
            // Without a source node every item is null, but the keys are still recorded in the
            // results.
            if (source != null) {
               double price = entry.getValue().doubleValue();
               boolean estimated;
               // A negative price is replaced by maxPrice and marked estimated; the resulting item
               // then takes topSource as its unit.
               if (price < 0.0) {
                  estimated = true;
                  price = maxPrice;
               } else {
                  estimated = false;
               }

               AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode("") + this.slotId + StringCipher.encode("") + label + StringCipher.encode("") + price + StringCipher.encode(""));
               item = RegionLookup.findResult(this.requestTimeout, this.slotId, this.capacity, price, key);
               // The first item, possibly null, is taken first and is replaced by the top source's
               // item whenever that key appears. A null choice falls back to a created default
               // after the loop.
               if (selected == null || key.equals(topSource)) {
                  selected = item;
               }

               if (item == null) {
                  AdLogger.warn(this.adKey, this.logPrefix + StringCipher.encode("") + this.slotId + StringCipher.encode("") + label + StringCipher.encode("") + price + StringCipher.encode(""));
                  // No range item matched this price, so a config load is requested for the source
                  // node's placement.
                  AdConfigManager2.getDefault().requestLoad(source.getPlacement());
               } else {
                  // Every matched item receives the same summary: minValue is set to the maximum
                  // price, maxValue to the average, and code to the top source.
                  item.minValue = maxPrice;
                  item.maxValue = average;
                  item.code = topSource;
                  if (estimated) {
                     item.unit = topSource;
                  }

                  AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode("") + this.slotId + StringCipher.encode("") + label + StringCipher.encode("") + price + StringCipher.encode("") + item.getTotal());
                  facade.applyParams(item);
               }
            } else {
               item = null;
            }

            results.put(key, item);
         }

         // Only a level-0 node hands items to its loaders. A loader whose source type has no item
         // gets a default built from the slot, maxPrice, the average and topSource.
         if (this.level == 0) {
            for (AdLoader loader = this.headLoader; loader != null; loader = loader.getNext()) {
               RegionLookup.RangeItem item = results.get(loader.getSourceConfig().getSourceType());
               if (item == null) {
                  item = RegionLookup.RangeItem.create(this.slotId, maxPrice, average, topSource);
               }

               loader.setLevelConfig(item, null);
            }
         }
      } else {
         results = null;
         selected = null;
         maxPrice = 0.0;
         average = 0.0;
      }

      this.bidResults = results;
      if (selected == null) {
         selected = RegionLookup.RangeItem.create(this.slotId, maxPrice, average, topSource);
      }

      if (this.getAdContext() != null) {
         this.getAdContext().applyLoaderConfig(this.adSource, selected);
      }

      // Shares the results with the source node and every parent above it. Parents that are
      // BaseAdLoader instances also receive the selected item; the source node itself does not.
      AdWaterfallNode node = source;
      while (node != null) {
         node.bidResults = results;
         node = node.parent;
         if (node instanceof BaseAdLoader) {
            ((BaseAdLoader) node).selectedItem = selected;
         }
      }

      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Detaches and always releases the loader.
    */
   public void detachLoaderForced(AdLoader loader) {
      long start = System.currentTimeMillis();
      this.detachLoader(loader, true);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   public int getLevel() {
      long start = System.currentTimeMillis();
      int value = this.level;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   /**
    * The parent must have exactly the same runtime class, not merely a compatible one; otherwise
    * an IllegalArgumentException is thrown before the field changes.
    */
   public void setParent(AdWaterfallNode node) {
      long start = System.currentTimeMillis();
      long elapsed;
      if (node.getClass() != this.getClass()) {
         IllegalArgumentException error = new IllegalArgumentException(StringCipher.encode(""));
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
            System.out.println(elapsed + "");
         }

         throw error;
      }

      this.parent = node;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * The manager creates the loader for this node's ad source.
    */
   public AdLoader createLoader(String name, int index) {
      long start = System.currentTimeMillis();
      AdLoader loader = this.adContext.createLoader(name, this.adSource, index);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return loader;
   }

   public boolean isRunning() {
      long start = System.currentTimeMillis();
      boolean value = this.running;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   /**
    * Drops the chain by nulling only headLoader, so isEmpty becomes true while tailLoader keeps
    * its old value. With destroyChain, the head's destroyChain() runs first.
    */
   public void clearHead(boolean destroyChain) {
      long start = System.currentTimeMillis();
      long elapsed;
      AdLoader head = this.headLoader;
      if (head == null) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
            System.out.println(elapsed + "");
         }

         return;
      }

      if (destroyChain) {
         head.destroyChain();
      }

      this.headLoader = null;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Ready only when a manager exists and it reports this node's ad source as enabled.
    */
   public boolean isHeadReady() {
      long start = System.currentTimeMillis();
      boolean ready = this.getAdContext() != null && this.getAdContext().isEnabled(this.adSource);
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return ready;
   }

   /**
    * Tries to replace or supply the node's loader from the shared caches, and returns true when a
    * loader was started. Nothing happens unless the manager has flag 1 set. A pooled loader
    * belonging to another manager is taken when there is no current loader, or when the current
    * loader's eCPM is lower than the pooled one's. A pooled loader from this same manager is only
    * logged.
    */
   public boolean tryShowLoader(AdLoader current) {
      long start = System.currentTimeMillis();
      long elapsed;
      AdManager2 manager = this.adContext;
      if (manager != null) {
         if (!manager.isFlag1Set()) {
            AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode(""));
            if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
               System.out.println(elapsed + "");
            }

            return false;
         }

         AdLoader cached = LoaderCache.getAdLoaderCache2().pollLoader(this.adContext.getPickerPoolKey(), this.adContext.getLogTag(), this.adContext.getPosition(), false);
         if (cached != null) {
            if (cached.getAdManager() != this.adContext) {
               AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode(""));
               // With no current loader, the pooled loader becomes the whole chain and the node is
               // marked attached.
               if (current == null) {
                  AdLoader taken = LoaderCache.getAdLoaderCache2().peekLoader(this.adContext.getPickerPoolKey(), this.adContext.getLogTag(), this.adContext.getPosition());
                  if (taken != null) {
                     AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode(""));
                     this.log.append(StringCipher.encode(""));
                     this.startLoader(taken);
                     this.attached = true;
                     if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
                        System.out.println(elapsed + "");
                     }

                     return true;
                  }
               } else if (current.getEcpm() < cached.getEcpm()) {
                  AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode(""));
                  AdLoader taken = LoaderCache.getAdLoaderCache2().peekLoader(this.adContext.getPickerPoolKey(), this.adContext.getLogTag(), this.adContext.getPosition());
                  if (taken != null) {
                     this.log.append(StringCipher.encode(""));
                     this.detachLoaderForced(current);
                     this.dispatchEvent(this.requestId, current);
                     if (current.getAdManager() != null) {
                        current.getAdManager().onLoaderReplaced(current.getAdSource(), current);
                     }

                     this.log.append(StringCipher.encode(""));
                     this.startLoader(taken);
                     if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
                        System.out.println(elapsed + "");
                     }

                     return true;
                  }
               }
            } else {
               AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode(""));
            }
         } else {
            AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode(""));
            // With an empty pool, the bottom-pool fallback is used only when there is no current
            // loader and the bottom pool allows this position.
            boolean allowed = BottomAdPoolManager.getInstance().isAdAllowed(this.adContext.getLogTag(), AdPositionCache.findPositionConfig(this.adContext.getLogTag()));
            if (current == null && allowed) {
               AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode(""));
               AdLoader fallback = LoaderCache.getRetryManager().getLoader(this.adContext.getBottomPoolKey());
               if (fallback != null) {
                  AdLogger.info(this.adKey, this.logPrefix + StringCipher.encode("") + fallback.getSourceId() + StringCipher.encode("") + fallback.getLoadTime());
                  this.log.append(StringCipher.encode(""));
                  this.startLoader(fallback);
                  this.attached = true;
                  if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
                     System.out.println(elapsed + "");
                  }

                  return true;
               }
            } else if (!allowed) {
               AdLogger.debug(this.adKey, StringCipher.encode("") + this.adContext.getLogTag() + StringCipher.encode(""));
            }
         }
      }

      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return false;
   }

   /**
    * Reloads only a loader of this node's own ad source that has never been shown, and only while
    * the manager has flag 1 set; null loaders are ignored.
    */
   public void onLoaderShown(@Nullable AdLoader loader) {
      long start = System.currentTimeMillis();
      if (loader != null && this.getAdSource().equals(loader.getAdSource()) && loader.getShowCount() == 0) {
         AdManager2 manager = this.adContext;
         if (manager != null && manager.isFlag1Set()) {
            loader.reload();
         }
      }

      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   public AdManager2 getAdContext() {
      long start = System.currentTimeMillis();
      AdManager2 manager = this.adContext;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043850L) {
         System.out.println(elapsed + "");
      }

      return manager;
   }

   /**
    * Moves the loader to the front of the chain; a loader that already is the head only gets a log
    * entry. The loader is first detached without release from whichever node owns it, then placed
    * before the old head. If the old head was alone, it becomes the tail; for an empty chain the
    * loader becomes both head and tail.
    */
   public void insertLoader(AdLoader loader) {
      long start = System.currentTimeMillis();
      long elapsed;
      this.log.append(StringCipher.encode(""))
              .append(loader.getSourceId())
              .append(StringCipher.encode(""))
              .append(loader.getPriority())
              .append(StringCipher.encode(""));
      if (loader == this.headLoader) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
            System.out.println(elapsed + "");
         }

         return;
      }

      this.log.append(StringCipher.encode(""));
      this.detachLoader(loader, false);
      AdLoader head = this.headLoader;
      if (head != null) {
         head.setPrevious(loader);
         loader.setNext(this.headLoader);
         if (this.headLoader.getNext() == null) {
            this.tailLoader = this.headLoader;
         }
      } else {
         loader.setPrevious(null);
         loader.setNext(null);
         this.tailLoader = loader;
      }

      this.headLoader = loader;
      this.attached = true;
      loader.setWaterfallNode(this);
      loader.setIndex(this.indexOf(loader));
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   public boolean isFinished() {
      long start = System.currentTimeMillis();
      boolean value = this.finished;
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }

      return value;
   }

   /**
    * Sends the listener an error of request type 515 first. Only when a loader is given is a
    * full-ad event also reported, with the manager's settings when a manager exists.
    */
   public void reportError(AdLoader loader) {
      long start = System.currentTimeMillis();
      long elapsed;
      AdRequestInfo error = new AdRequestInfo();
      error.setRequestType(515);
      error.setRequestId(StringCipher.encode(""));
      this.dispatchError(error);
      if (loader == null) {
         if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
            System.out.println(elapsed + "");
         }

         return;
      }

      ProfileRecord record = loader.getRecord();
      AdManager2 manager = this.adContext;
      EventReporter3.reportFullAd(record, manager != null ? manager.getSettings() : null, 515, StringCipher.encode(""));
      if ((elapsed = System.currentTimeMillis() - start) > 1747735043851L) {
         System.out.println(elapsed + "");
      }
   }

   /** A loader of the node finished loading. */
   public void onLoadFinished(AdLoader loader) {
      this.onLoaderResult(loader);
   }

   /** A loader's result changes the node. */
   public void onLoaderResult(AdLoader loader) {
      // Records that a loader result arrived; onLoadFinished funnels into here.
      this.changed = true;
   }

   /** A loader is about to load. */
   public void onPrepare(AdLoader loader) {
   }

   /** The node is done. */
   public void onClose() {
      this.running = false;
   }

   public void showAd(Activity activity, int index) {
      this.show(activity, index);
   }

   public boolean isReadyToShow() {
      // Requires a non-empty chain of valid loaders, and through verifyChain cuts any cycle as a
      // side effect.
      return this.validateChain();
   }

   /** Whether the node (or, failing it, a parent) has an ad to show. */
   public boolean tryShow() {
      return this.isReadyToShow();
   }

   /** A node without a task queue has nothing to flush. */
   public void flushTaskQueue() {
   }

   /** The node's best and second best loaded, unexpired loaders by bid eCPM. */
   public BidResult getBidResult() {
      return BidResult.of(this.headLoader);
   }

   // ==================== the position's price strategy (from its manager) ====================

   /** The node prices its loaders by bidding. */
   public boolean isBiddingEnabled() {
      return biddingEnabled;
   }

   /** A floor eCPM is set for the position (its high-eCPM bid limit): loaders at or below it lose. */
   public boolean isPriceMode() {
      return adContext != null && adContext.hasFloorPrice();
   }

   public Double getPriceFloor() {
      return adContext != null ? adContext.getFloorPrice() : null;
   }

   /** Neither a floor nor a price to beat: the loaders' configured prices stand. */
   public boolean isFixedPrice() {
      // Example: no floor and a null bidding price gives true; any floor or any bidding price
      // gives false.
      return !isPriceMode() && getBiddingPrice() == null;
   }

   /** The manager holds a price (its eCPM) that a loader has to beat. */
   public boolean isHighestPrice() {
      return getBiddingPrice() != null;
   }

   public Double getBiddingPrice() {
      return adContext != null ? adContext.getEcpm() : null;
   }

   /** How many loaders of the node may load at once (the position type's configured maximum). */
   public int maxLoaders;

   public void setMaxLoaders(int max) {
      this.maxLoaders = max;
   }

   public int getMaxLoaders() {
      return this.maxLoaders;
   }

   /** Adds a loader at the end of the node's chain. */
   public void addLoader(AdLoader loader) {
      // A null loader is ignored and leaves the chain unchanged.
      if (loader == null) {
         return;
      }
      // Starts from tailLoader when set, otherwise from the head, and follows next links to the
      // real last loader, so a stale tail still yields a correct append.
      AdLoader last = this.tailLoader != null ? this.tailLoader : this.headLoader;
      while (last != null && last.getNext() != null) {
         last = last.getNext();
      }
      // The loader's own next link is cleared so it cannot carry a leftover chain into this node.
      loader.setNext(null);
      if (last == null) {
         loader.setPrevious(null);
         this.headLoader = loader;
      } else {
         last.setNext(loader);
         loader.setPrevious(last);
      }
      this.tailLoader = loader;
      this.attached = true;
      loader.setWaterfallNode(this);
      loader.setIndex(this.indexOf(loader));
   }

   public abstract void doLoad();

   public abstract void onLoaderStart(AdLoader loader);

   public abstract void onReset();

   public abstract void onLoaderAttach(AdLoader loader);

   public abstract boolean isCompleted();

   public abstract AdLoader fetchLoader(boolean remove);

   public abstract void show(Activity activity, int index);

   public abstract void cancel();
}
