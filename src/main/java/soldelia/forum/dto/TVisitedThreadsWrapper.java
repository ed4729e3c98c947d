/*
 * Keeps a capped, ordered list of visited forum threads that callers insert at a chosen position,
 * remove by thread id, or refresh in place. Each insert goes through addVisitedThreads, which then
 * trims every entry past the first 25, so entries at the highest positions are the ones dropped.
 * Threads are matched by tid, ignoring case, and the two update methods change only the first
 * match. getVisitedThreads returns the live list, so callers share and can change the same
 * instance.
 */
package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class TVisitedThreadsWrapper implements Serializable {

    private ArrayList<TThread> visitedThreads = null;
    /**
     * Cap on stored entries; it is also the initial capacity of the list built in the constructor.
     */
    private final int MAX_VISITED_THREADS = 25;

    public TVisitedThreadsWrapper() {
        this.visitedThreads = new ArrayList<>(MAX_VISITED_THREADS);
    }

    /**
     * A null thread is treated as a thread whose tid is null, so two nulls match, a null tid
     * matches only another null tid, and otherwise tids are compared ignoring case ("AbC" matches
     * "abc").
     */
    private boolean isThreadsEqual(TThread t1, TThread t2) {
        if (t1 == null && t2 == null) {
            return true;
        }

        if (t1 == null) {
            t1 = new TThread();
        }

        if (t2 == null) {
            t2 = new TThread();
        }

        if (t1.getTid() == null && t2.getTid() == null) {
            return true;
        }

        if ((t1.getTid() == null && t2.getTid() != null) ||
                (t1.getTid() != null && t2.getTid() == null)) {
            return false;
        }

        return t1.getTid().equalsIgnoreCase(t2.getTid());
    }

    private void verifyVisitedThreadsMaxNotExceeded() {
        // Removes entries from the tail down to index 25, so indices do not shift while deleting;
        // with 27 entries it removes index 26, then 25, leaving 25.
        if (this.visitedThreads != null && this.visitedThreads.size() > MAX_VISITED_THREADS) {
            for (int i = this.visitedThreads.size()-1; i >= MAX_VISITED_THREADS ; --i) {
                this.visitedThreads.remove(i);
            }
        }
    }

    /**
     * Position must be in 0..size or ArrayList throws before the trim runs; inserting at 0 into a
     * full list of 25 pushes the old last entry to index 25, which the trim then removes.
     */
    public void addVisitedThreads(int position, TThread t) {
        if (this.visitedThreads == null) {
            this.visitedThreads = new ArrayList<>();
        }
        this.visitedThreads.add(position, t);
        verifyVisitedThreadsMaxNotExceeded();
    }

    public ArrayList<TThread> getVisitedThreads() {
        return this.visitedThreads;
    }

    /**
     * Only the first matching entry is removed; a null argument matches a null entry or one with a
     * null tid.
     */
    public void removeVisitedThread(TThread t) {
        if (this.visitedThreads != null && this.visitedThreads.size() > 0) {
            Iterator<TThread> iterator = this.visitedThreads.iterator();
            while (iterator.hasNext()) {
                TThread vt = iterator.next();
                if (isThreadsEqual(t, vt)) {
                    // Removing through the list rather than the iterator is only survivable
                    // because the loop breaks at once, avoiding a ConcurrentModificationException
                    // on the next iteration.
                    this.visitedThreads.remove(vt);
                    break;
                }
            }
        }
    }

    /**
     * Returns true once the first entry with a matching tid is found; blank fields of that entry
     * (replies, subject, forum name, fid, special icon) are filled from t, and fields that already
     * hold text are kept.
     */
    public boolean updateExistingVisitedThread(String tid, TThread t) {
        boolean updated = false;
        if (tid != null && tid.length() > 0 && t != null) {
            if (this.visitedThreads != null && this.visitedThreads.size() > 0) {
                for (int i = 0; i < this.visitedThreads.size(); i++) {
                    TThread vt = this.visitedThreads.get(i);
                    if (vt != null && vt.getTid() != null && vt.getTid().equalsIgnoreCase(tid)) {
                        if ((vt.getReplies() == null || vt.getReplies().length() <= 0) &&
                                t.getReplies() != null) {
                            vt.setReplies(t.getReplies());
                        }

                        if ((vt.getSubject() == null || vt.getSubject().length() <= 0) &&
                                t.getSubject() != null) {
                            vt.setSubject(t.getSubject());
                        }

                        if (t.getNavigation() != null && t.getNavigation().getForum() != null) {
                            // The forum name is copied only when the stored thread already has a
                            // forum object; none is created here.
                            if (vt.getForum() != null &&
                                    (vt.getForum().getName() == null ||
                                    vt.getForum().getName().length() <= 0) &&
                                    t.getNavigation().getForum().getName() != null) {
                                vt.getForum().setName(t.getNavigation().getForum().getName());
                            }

                            if ((vt.getFid() == null || vt.getFid().length() <= 0) &&
                                    t.getNavigation().getForum().getFid()!= null) {
                                vt.setFid(t.getNavigation().getForum().getFid());
                            }
                        }
                        // The visit time is refreshed on every match, even when no field was
                        // filled.
                        vt.setLastVisitedTime(System.currentTimeMillis());

                        if (vt.getIcons() != null &&
                                (vt.getIcons().getSpecial() == null || vt.getIcons().getSpecial().length() <= 0) &&
                                t.getSpecial() != null && t.getSpecial().length() > 0) {
                            // The stored icons object is replaced by a new one carrying only the
                            // special value, so its other icon fields are not kept.
                            TIcons ic = new TIcons();
                            ic.setSpecial(t.getSpecial());
                            vt.setIcons(ic);
                        }

                        updated = true;
                        break;
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Same lookup as updateExistingVisitedThread, but only the visit time of the first match
     * changes; a null or empty tid returns false.
     */
    public boolean updateExistingVisitedThreadTimestamp(String tid) {
        boolean updated = false;
        if (tid != null && tid.length() > 0) {
            if (this.visitedThreads != null && this.visitedThreads.size() > 0) {
                for (int i = 0; i < this.visitedThreads.size(); ++i) {
                    TThread vt = this.visitedThreads.get(i);
                    if (vt != null && vt.getTid() != null && vt.getTid().equalsIgnoreCase(tid)) {
                        vt.setLastVisitedTime(System.currentTimeMillis());
                        updated = true;
                        break;
                    }
                }
            }
        }
        return updated;
    }
}
