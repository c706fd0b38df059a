/*
 * Chooses LZMA symbols by price. Each getNextSymbol call either replays a step of a path found
 * earlier or runs a new search. A search prices literals, short reps, rep matches and normal
 * matches into optimum, where node i holds the cheapest known way to advance i bytes. It then
 * walks forward node by node, with updateLastSymbol deriving each node's state and reps and
 * tryRep0, tryRepMatches and tryMatches extending prices, until endIndex or a long enough match.
 * backtrack turns the cheapest chain into forward links, and each step sets back to -1 for a
 * literal, 0 to 3 for a rep index, or distance plus 4 for a match.
 */
package unnamed;

public final class LzmaEncoder extends LzmaEncoderBase {
	private static final int OPTS = 4096;
	private static final int REP_DISTS = 4;
	private static final int MATCH_LEN_MIN = 2;
	private static final int MAX_MATCH_LEN = 273;
	/**
	 * Holds the match length at each of the four rep distances for the searched position; lengths
	 * under MATCH_LEN_MIN are stored as 0.
	 */
	public final int[] repDistances = new int[REP_DISTS];
	/**
	 * Scratch state for pricing chained symbols without changing any node's own state.
	 */
	public final LiteralState state = new LiteralState();
	/**
	 * During a search currentIndex is the node being extended and endIndex the furthest node
	 * reached; afterwards currentIndex < endIndex means path steps remain to be returned.
	 */
	public int currentIndex = 0;
	public int endIndex = 0;

	public final OptimumNode[] optimum = new OptimumNode[OPTS];
	public DistanceStack distances;

	/**
	 * Adds 256 to the match finder's estimate, with the dictionary size raised to at least
	 * minDictSize.
	 */
	public static int getMemoryUsage(int depthLimit, int dictSize, int mf) {
		return LzEncoder.getMemoryUsage(depthLimit, Math.max(dictSize, minDictSize), maxDictSize,
				MAX_MATCH_LEN, mf) + 256;
	}

	public LzmaEncoder(final RangeInputSource input, 
			int lc, int lp, int pb, int dictSize, int depthLimit, 
			int niceLen, int mf, int searchLen) {
		super(input, LzEncoder.createEncoder(dictSize, Math.max(depthLimit, minDictSize), maxDictSize,
				niceLen, MAX_MATCH_LEN, mf, searchLen), lc, lp, pb, dictSize, niceLen);

		// Nodes are created once here; searches only reset and reuse them.
		for (int i = 0; i < OPTS; ++i)
			optimum[i] = new OptimumNode();
	}

	@Override
	public void reset() {
		// Drops any remaining path steps so the next call starts a fresh search.
		currentIndex = endIndex = 0;
		super.reset();
	}

	@Override
	public int getNextSymbol() {
		// If there are pending symbols, return them.
		if (currentIndex < endIndex) {
			// After backtrack, each node's optPrev points forward to the end of the next step, so
			// the step length is that index minus currentIndex, and the step's back value is
			// stored at its end node.
			int len = optimum[currentIndex].optPrev - currentIndex;
			currentIndex = optimum[currentIndex].optPrev;
			back = optimum[currentIndex].backPrev;
			return len;
		}

		if (!assertionsDisabled && currentIndex != endIndex)
			throw new AssertionError();

		currentIndex = endIndex = 0;
		back = -1;

		// A readAhead of -1 means no matches are held for the current position yet; otherwise the
		// distances from the earlier lookahead are reused.
		if (this.readAhead == -1)
			this.distances = getMatches();

		// Get the number of bytes available in the dictionary, but
		// not more than the maximum match length. If there aren't
		// enough bytes remaining to encode a match at all, return
		// immediately to encode this byte as a literal.
		int avail = Math.min(lz.getAvail(), MAX_MATCH_LEN);
		// With fewer than MATCH_LEN_MIN bytes left no match fits, so the byte goes out as a
		// literal with back still -1.
		if (avail < MATCH_LEN_MIN)
			return 1;

		// Get the lengths of the latest repeated matches.
		int repBest = 0;
		// Ties keep the lower rep index because only a strictly longer length replaces repBest;
		// e.g. lengths 3, 5, 5, 1 give repBest 1 and store the last as 0.
		for (int rep = 0; rep < REP_DISTS; ++rep) {
			repDistances[rep] = lz.getMatchLen(reps[rep], avail);

			if (repDistances[rep] < MATCH_LEN_MIN)
				repDistances[rep] = 0;
			else if (repDistances[rep] > repDistances[repBest])
				repBest = rep;
		}

		// Return if it is long enough (at least niceLen).
		if (repDistances[repBest] >= niceLen) {
			back = repBest;
			// Only len minus one bytes are skipped, because the matches for the current byte were
			// already fetched.
			skip(repDistances[repBest] - 1);
			return repDistances[repBest];
		}

		// Initialize mainLen and mainDist to the longest match found
		// by the match finder.
		int mainLen = 0;
		int mainDist = 0;

		if (this.distances.count > 0) {
			// The lists are in ascending length order, as the walks below assume, so the last
			// entry is the longest match.
			mainLen = this.distances.lens[this.distances.count - 1];
			mainDist = this.distances.dists[this.distances.count - 1];

			if (mainLen >= niceLen) {
				// Match distances are stored offset by REP_DISTS so that back values 0 to 3 stay
				// reserved for rep indices.
				back = mainDist + REP_DISTS;
				skip(mainLen - 1);
				return mainLen;
			}
		}

		int curByte = lz.getByte(0);
		int matchByte = lz.getByte(reps[0] + 1);

		// With no match of length 2 and no short rep, a literal is the only choice, so no pricing
		// is needed.
		if (mainLen < MATCH_LEN_MIN && curByte != matchByte && repDistances[repBest] < MATCH_LEN_MIN)
			return 1;

		int pos = lz.getPos();
		int turn = pos & pb;
		int prevByte = lz.getByte(1);
		int curPrice = literalEncoder.getPrice(curByte, matchByte,
				prevByte,
				pos, currentState);

		optimum[1].update(curPrice, 0, -1);

		int litPrice = getAnyMatchPrice(currentState, turn);
		// Normal match prices below build on litPrice, and short and long rep prices build on
		// matchPrice.
		int matchPrice = getAnyRepPrice(litPrice, currentState);

		// A short rep is possible only when the current byte equals the byte at rep0.
		if (matchByte == curByte) {
			int shortRepPrice = getShortRepPrice(matchPrice, currentState, turn);
			if (shortRepPrice < optimum[1].price)
				optimum[1].update(shortRepPrice, 0, 0);
		}

		// endIndex becomes the longest candidate; below MATCH_LEN_MIN only node 1 matters, so its
		// literal or short rep is returned directly.
		endIndex = Math.max(mainLen, repDistances[repBest]);
		if (endIndex < MATCH_LEN_MIN) {
			if (!assertionsDisabled && endIndex != 0)
				throw new AssertionError(endIndex);
			back = optimum[1].backPrev;
			return 1;
		}

		// Update the price tables before the longer price calculations.
		updatePrices();
		// Node 0 carries the current coder state and rep distances so that later nodes can derive
		// theirs from it.
		optimum[0].state.set(currentState);
		System.arraycopy(reps, 0, optimum[0].reps, 0, REP_DISTS);

		int len = endIndex;
		while (len >= MATCH_LEN_MIN)
			optimum[len--].reset();

		// Each rep is priced at every length from its full length down to 2; e.g. a rep of length
		// 4 offers nodes 4, 3 and 2.
		for (int rep = 0; rep < REP_DISTS; ++rep) {
			int repLen = repDistances[rep];
			if (repLen < MATCH_LEN_MIN)
				continue;

			int longRepPrice = getLongRepPrice(matchPrice, rep, currentState, turn);
			do {
				int price = longRepPrice + repLenEncoder.getPrice(repLen, turn);
				if (price < optimum[repLen].price)
					optimum[repLen].update(price, 0, rep);
			} while (--repLen >= MATCH_LEN_MIN);
		}

		// Normal matches start one byte past the rep0 length and never below 2; e.g. rep0 length 3
		// starts them at 4.
		len = Math.max(repDistances[0] + 1, MATCH_LEN_MIN);
		if (len <= mainLen) {
			int normalMatchPrice = getNormalMatchPrice(litPrice, currentState);

			int i = 0;
			while (len > this.distances.lens[i])
				++i;

			// Each length uses the distance of the shortest entry that still covers it; e.g.
			// lengths {3, 6} price up to 3 with the first distance and 4 to 6 with the second,
			// stopping after the last entry.
			while (true) {
				int dist = this.distances.dists[i];
				int curAndLenPrice = getMatchAndLenPrice(normalMatchPrice, dist, len, turn);
				if (curAndLenPrice < optimum[len].price)
					optimum[len].update(curAndLenPrice, 0, dist + REP_DISTS);

				if (len == this.distances.lens[i])
					if (++i == this.distances.count)
						break;

				++len;
			}
		}

		// Capped at OPTS - 1 so every node index written in the forward pass stays inside optimum.
		int avail2 = Math.min(lz.getAvail(), OPTS - 1);
		while (++currentIndex < endIndex) {
			this.distances = getMatches();

			// A match reaching niceLen at this node ends the search; the path is cut at
			// currentIndex.
			if (this.distances.count > 0 && this.distances.lens[this.distances.count - 1] >= niceLen)
				break;

			--avail2;
			++pos;
			turn = pos & pb;

			// The node's state and rep distances must be derived before its prices are computed.
			updateLastSymbol();

			litPrice = optimum[currentIndex].price + getAnyMatchPrice(optimum[currentIndex].state,
					turn);
			matchPrice = getAnyRepPrice(litPrice,
					optimum[currentIndex].state);

			tryRep0(pos, turn, avail2, matchPrice);

			// With fewer than 2 bytes left, only the one-byte options tried above apply.
			if (avail2 < MATCH_LEN_MIN)
				continue;

			len = tryRepMatches(pos, turn, avail2, matchPrice);

			if (this.distances.count > 0)
				tryMatches(pos, turn, avail2, litPrice, len);
		}

		// backtrack returns the first step's length and sets back; later calls replay the
		// remaining steps.
		return backtrack();
	}

	// Resolves a class by name, rethrowing a missing class as NoClassDefFoundError.
	public static Class loadClass(String loadThis) {
		try {
			return Class.forName(loadThis);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	public static Class lzmaEncoderClass;
	public static final boolean assertionsDisabled;
	public static int minDictSize;
	public static int maxDictSize;

	static {
		if (lzmaEncoderClass == null)
			lzmaEncoderClass = loadClass("org.tukaani.xz.lzma.LZMAEncoderNormal");
		// With assertionsDisabled true, the conditions guarded by !assertionsDisabled are never
		// evaluated.
		assertionsDisabled = true;
		minDictSize = 4096;
		maxDictSize = 4096;
	}

	/**
	 * Prices options that start at node currentIndex: a literal or short rep ending at the next
	 * node, and a literal followed by a rep0 match.
	 */
	public final void tryRep0(final int pos, final int turn,
			int avail, final int matchPrice) {

		// rep0Price and len2Price hold bytes: the current byte and the byte at this node's rep0
		// distance.
		int rep0Price = lz.getByte(0);
		int len2Price = lz.getByte(optimum[currentIndex].reps[0] + 1);

		int price = optimum[currentIndex].price + literalEncoder.getPrice(rep0Price, len2Price, lz.getByte(
				1), pos, optimum[currentIndex].state);

		boolean changed = false;

		if (price < optimum[currentIndex + 1].price) {
			optimum[currentIndex + 1].update(price, currentIndex, -1);
			changed = true;
		}

		// The short rep is priced unless the next node already holds a short rep reached from
		// another node; <= lets it win a tie with the literal.
		if (len2Price == rep0Price)
			if (optimum[currentIndex + 1].optPrev == currentIndex || optimum[currentIndex + 1].backPrev != 0) {
				price = getShortRepPrice(matchPrice, optimum[currentIndex].state, turn);
				if (price <= optimum[currentIndex + 1].price) {
					optimum[currentIndex + 1].update(price, currentIndex, 0);
					changed = true;
				}
			}

		// Only when neither option improved the next node and the bytes differ is a literal plus
		// rep0 chain tried; e.g. len2 of 5 ends at currentIndex + 6.
		if (!changed && len2Price != rep0Price && avail > 2) {
			int len = Math.min(niceLen, avail - 1);
			int len2 = lz.getMatchLenAt(1, optimum[currentIndex].reps[0], len);
			if (len2 >= MATCH_LEN_MIN) {
				this.state.set(optimum[currentIndex].state);
				this.state.updateLiteral();

				int pos2State = pos + 1 & pb;
				int nextRepMatchPrice = price + getLongRepAndLenPrice(0, len2, this.state, pos2State);

				int offset = currentIndex + 1 + len2;
				// Nodes past endIndex are reset before use, so the path can grow beyond the first
				// estimate.
				while (endIndex < offset)
					optimum[++endIndex].reset();

				price = nextRepMatchPrice;
				if (price < optimum[offset].price)
					optimum[offset].updateWithLiteral(price, currentIndex, 0);
			}
		}
	}

	/**
	 * For each rep of this node, prices every length from its match length down to 2, then tries
	 * that rep, one literal and a rep0 match; returns the length normal matches should start from.
	 */
	public final int tryRepMatches(final int pos, final int turn,
			int avail, final int matchPrice) {
		int minLen = MATCH_LEN_MIN;
		int len = Math.min(avail, niceLen);

		for (int rep = 0; rep < REP_DISTS; ++rep) {
			int currentRepLen = lz.getMatchLen(optimum[currentIndex].reps[rep], len);

			if (currentRepLen < MATCH_LEN_MIN)
				continue;

			int longRepPrice = getLongRepPrice(matchPrice, rep, optimum[currentIndex].state, turn);

			while (endIndex < currentIndex + currentRepLen)
				optimum[++endIndex].reset();

			int length = currentRepLen;

			do {
				int longRepAndLenPrice = longRepPrice + repLenEncoder.getPrice(length, turn);
				if (longRepAndLenPrice < optimum[currentIndex + length].price)
					optimum[currentIndex + length].update(longRepAndLenPrice, currentIndex, rep);
			} while (--length >= MATCH_LEN_MIN);

			// Lengths up to the rep0 length are already offered by rep0; e.g. rep0 length 5
			// returns 6.
			if (rep == 0)
				minLen = currentRepLen + 1;

			// The follow-up length must leave room for the rep and the literal; e.g. avail 20 and
			// rep length 5 allow at most min(niceLen, 14).
			int len2Limit = Math.min(niceLen, avail - currentRepLen - 1);
			int len2 = lz.getMatchLenAt(currentRepLen + 1, optimum[currentIndex].reps[rep], len2Limit);
			if (len2 >= MATCH_LEN_MIN) {
				int price = longRepPrice + repLenEncoder.getPrice(currentRepLen, turn);
				this.state.set(optimum[currentIndex].state);
				this.state.updateLongRep();

				price += literalEncoder.getPrice(lz.getByteAt(currentRepLen, 0),
						lz.getByte(0),
						lz.getByteAt(currentRepLen, 1),
						pos + currentRepLen, this.state);
				this.state.updateLiteral();

				int posState = pos + currentRepLen + 1 & pb;
				price += getLongRepAndLenPrice(0, len2, this.state, posState);

				int offset = currentIndex + currentRepLen + 1 + len2;
				while (endIndex < offset)
					optimum[++endIndex].reset();

				if (price < optimum[offset].price)
					optimum[offset].updateWithMatchAndLiteral(price, currentIndex, rep, currentRepLen, 0);
			}
		}

		return minLen;
	}

	/**
	 * The caller passes its litPrice as matchPrice. Prices normal matches from minLen upward, and
	 * at each entry's full length a match followed by a literal and a rep0 match.
	 */
	public final void tryMatches(final int pos, final int turn,
		int avail, final int matchPrice, int minLen) {

		// Trims the list so no length passes avail; e.g. lengths {3, 8, 12} with avail 10 become
		// {3, 8, 10}.
		if (this.distances.lens[this.distances.count - 1] > avail) {
			this.distances.count = 0;
			while (this.distances.lens[this.distances.count] < avail)
				++this.distances.count;

			this.distances.lens[this.distances.count++] = avail;
		}

		if (this.distances.lens[this.distances.count - 1] < minLen)
			return;

		while (endIndex < currentIndex + this.distances.lens[this.distances.count - 1])
			optimum[++endIndex].reset();

		int normalMatchPrice = getNormalMatchPrice(matchPrice,
				optimum[currentIndex].state);

		int match = 0;

		while (minLen > this.distances.lens[match])
			++match;

		for (int len = minLen; ; ++len) {
			int dist = this.distances.dists[match];
			int curAndLenPrice = getMatchAndLenPrice(normalMatchPrice, dist, len, turn);
			if (curAndLenPrice < optimum[currentIndex + len].price)
				optimum[currentIndex + len].update(curAndLenPrice, currentIndex, dist + REP_DISTS);

			// The match, literal and rep0 chain is tried only at an entry's full length, before
			// moving on to the next entry.
			if (len == this.distances.lens[match]) {
				int len2Limit = Math.min(niceLen, avail - len - 1);
				int len2 = lz.getMatchLenAt(len + 1, dist, len2Limit);
				if (len2 >= MATCH_LEN_MIN) {
					int price = curAndLenPrice;
					this.state.set(optimum[currentIndex].state);
					this.state.updateMatch();

					price += literalEncoder.getPrice(lz.getByteAt(len, 0),
							lz.getByte(0),
							lz.getByteAt(len, 1),
							pos + len, this.state);
					this.state.updateLiteral();

					int pos2State = pos + len + 1 & pb;
					price += getLongRepAndLenPrice(0, len2, this.state, pos2State);

					int offset = currentIndex + len + 1 + len2;
					while (endIndex < offset)
						optimum[++endIndex].reset();

					if (price < optimum[offset].price)
						optimum[offset].updateWithMatchAndLiteral(price, currentIndex, dist + REP_DISTS, len, 0);
				}

				if (++match == this.distances.count)
					break;
			}
		}
	}

	/**
	 * Turns the backward chain from currentIndex to node 0 into forward links by rewriting each
	 * visited node's optPrev. Nodes flagged prev1IsLiteral are split so that their literal (back
	 * -1) and, with hasPrev2, their earlier symbol become separate steps.
	 */
	public final int backtrack() {
		// endIndex marks the end of the replayed path.
		endIndex = currentIndex;
		int optCur = currentIndex;

		int posPrev = optimum[optCur].optPrev;
		int backPrev;
		int backCur;

		do {
			OptimumNode opt = optimum[optCur];
			if (opt.prev1IsLiteral) {
				optimum[posPrev].optPrev = optCur;
				optimum[posPrev].backPrev = -1;
				optCur = posPrev--;

				if (opt.hasPrev2) {
					optimum[posPrev].optPrev = optCur;
					optimum[posPrev].backPrev = opt.backPrev2;
					optCur = posPrev;
					posPrev = opt.optPrev2;
				}
			}

			backCur = optimum[posPrev].optPrev;
			optimum[posPrev].optPrev = optCur;
			optCur = posPrev;
			posPrev = backCur;
		} while (optCur > 0);

		// The path starts at 0, so the first step's end index is also its length.
		currentIndex = optimum[0].optPrev;
		backPrev = optimum[currentIndex].backPrev;
		back = backPrev;
		return currentIndex;
	}

	/**
	 * Derives node currentIndex's coder state and rep distances from the node it was reached from,
	 * replaying the symbols stored on it.
	 */
	public final void updateLastSymbol() {
		OptimumNode opt = optimum[currentIndex];
		int prev = opt.optPrev;
		if (!assertionsDisabled && prev >= currentIndex)
			throw new AssertionError();

		// For a chained node, the state starts from node optPrev2 or from node optPrev - 1, and
		// then takes the literal.
		if (opt.prev1IsLiteral) {
			--prev;

			if (opt.hasPrev2) {
				opt.state.set(optimum[opt.optPrev2].state);

				if (optimum[currentIndex].backPrev2 < 4)
					optimum[currentIndex].state.updateLongRep();
				else
					optimum[currentIndex].state.updateMatch();
			} else
				opt.state.set(optimum[prev].state);

			optimum[currentIndex].state.updateLiteral();

		} else {
			opt.state.set(optimum[prev].state);
		}

		// A one-byte step is a short rep (back 0) or a literal, and neither changes the rep
		// distances.
		if (prev + 1 == currentIndex) {
			if (!assertionsDisabled && optimum[currentIndex].backPrev != 0 && optimum[currentIndex].backPrev != -1)
				throw new AssertionError();

			if (optimum[currentIndex].backPrev == 0)
				optimum[currentIndex].state.updateShortRep();
			else
				optimum[currentIndex].state.updateLiteral();

			System.arraycopy(optimum[prev].reps, 0,
					optimum[currentIndex].reps, 0, REP_DISTS);
		} else {
			int back;
			if (optimum[currentIndex].prev1IsLiteral && optimum[currentIndex].hasPrev2) {
				prev = optimum[currentIndex].optPrev2;
				back = optimum[currentIndex].backPrev2;
				optimum[currentIndex].state.updateLongRep();
			} else {
				back = optimum[currentIndex].backPrev;
				if (back < REP_DISTS)
					optimum[currentIndex].state.updateLongRep();
				else
					optimum[currentIndex].state.updateMatch();
			}

			// The used rep moves to the front and the reps before it shift back; e.g. {10, 20, 30,
			// 40} with back 2 become {30, 10, 20, 40}.
			if (back < REP_DISTS) {
				optimum[currentIndex].reps[0] = optimum[prev].reps[back];

				int i;
				for (i = 1; i <= back; ++i)
					optimum[currentIndex].reps[i] = optimum[prev].reps[i - 1];

				for (; i < REP_DISTS; ++i)
					optimum[currentIndex].reps[i] = optimum[prev].reps[i];
			} else {
				// A new distance enters at the front and the last rep drops off; e.g. back 7 turns
				// {10, 20, 30, 40} into {3, 10, 20, 30}.
				optimum[currentIndex].reps[0] = back - REP_DISTS;
				System.arraycopy(optimum[prev].reps, 0,
						optimum[currentIndex].reps, 1, REP_DISTS - 1);
			}
		}
	}
}
