/*
 * Reduces colour pixels to a 256-entry palette by training a one-dimensional self-organising
 * network of 256 neurons on sampled pixel bytes. Each neuron holds blue, green, red and, after
 * training, its original index; colours are scaled by 16 while learning. quantize fixes the order
 * of calls: learn, then finalizeNetwork, then buildNetindex, then getColormap. searchBest relies
 * on the green-sorted table that buildNetindex builds.
 */
package unnamed;

public class NeuQuant {
    public int alphaFactor;
    public int[] netIndex = new int[256];
    public int[] bias = new int[256];
    public int[] freq = new int[256];
    public int[] radPower = new int[32];
    public byte[] pixels;
    public int length;
    public int samplingFactor;
    public int[][] network;

    /**
     * thepic is read as consecutive blue, green, red bytes, and len is its length in bytes. Neuron
     * i starts at i*16 in every channel, because (i << 12) / 256 equals i << 4. It also starts
     * with frequency 256 and zero bias.
     */
    public NeuQuant(byte[] thepic, int len, int sample) {
        int i;
        int[] p;
        pixels = thepic;
        length = len;
        samplingFactor = sample;
        network = new int[256][];
        for (i = 0; i < 256; i++) {
            network[i] = new int[4];
            p = network[i];
            p[2] =
            p[1] =
            p[0] = (i << 12) / 256;
            freq[i] = 256;
            bias[i] = 0;
        }
    }

    // Finds the closest neuron, updates frequencies and biases, and returns the best neuron with bias applied.
    public int contest(int b, int g, int r) {
        int dist;
        int a;
        int i;
        int[] n;
        int bestd = 0x7fffffff;
        int bestbiasd = 0x7fffffff;
        int biasdist;
        int betafreq;
        int bestpos = -1;
        int bestbiaspos = -1;
        for (i = 0; i < 256; i++) {
            n = network[i];
            dist = n[0] - b;
            if (dist < 0) {
                dist = -dist;
            }
            a = n[1] - g;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            a = n[2] - r;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            // Each win subtracts 65536 from a neuron's bias, which lowers bias >> 12 by 16 and so
            // adds 16 to that neuron's biased distance, favouring neurons that seldom win.
            biasdist = dist - (bias[i] >> 12);
            if (biasdist < bestbiasd) {
                bestbiasd = biasdist;
                bestbiaspos = i;
            }
            // Frequency decays by freq/1024, and that amount times 1024 is added to the bias. At
            // the starting freq of 256 the shift gives 0, so this has no effect until a neuron's
            // freq reaches 1024.
            betafreq = freq[i] >> 10;
            freq[i] -= betafreq;
            bias[i] += betafreq << 10;
        }
        // The unbiased winner is the one updated here, even though the biased winner is the one
        // returned.
        freq[bestpos] += 64;
        bias[bestpos] -= 65536;
        return bestbiaspos;
    }

    /**
     * Pulls the neurons within rad of neuron i toward the pixel, stepping one further out on each
     * side per loop with weight radPower[m], where m starts at 1. The bounds lo and hi are
     * exclusive. The divisor 0x40000 equals 1024 * 256, the scale of radPower. For example, at the
     * start rad is 32 and alpha is 1024, so radPower[1] is 1024 * 255 and an adjacent neuron moves
     * 255/256 of the way.
     */
    public void alterNeighbours(int rad, int i, int b, int g, int r) {
        int lo = i - rad;
        if (lo < -1) {
            lo = -1;
        }
        int hi = i + rad;
        if (hi > 256) {
            hi = 256;
        }
        int j = i + 1;
        int k = i - 1;
        int m = 1;
        while ((j < hi) || (k > lo)) {
            int a = radPower[m++];
            int[] p;
            if (j < hi) {
                p = network[j++];
                try {
                    p[0] -= (a * (p[0] - b)) / 0x40000;
                    p[1] -= (a * (p[1] - g)) / 0x40000;
                    p[2] -= (a * (p[2] - r)) / 0x40000;
                } catch (Exception ex) {
                }
            }
            if (k > lo) {
                p = network[k--];
                try {
                    p[0] -= (a * (p[0] - b)) / 0x40000;
                    p[1] -= (a * (p[1] - g)) / 0x40000;
                    p[2] -= (a * (p[2] - r)) / 0x40000;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Inverts the sort permutation stored in [3], so the palette lists neurons in their pre-sort
     * order as 256 blue, green, red byte triples.
     */
    public byte[] getColormap() {
        byte[] map = new byte[768];
        int[] index = new int[256];
        for (int i = 0; i < 256; i++) {
            index[network[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < 256; i++) {
            int j = index[i];
            map[k++] = (byte) (network[j][0]);
            map[k++] = (byte) (network[j][1]);
            map[k++] = (byte) (network[j][2]);
        }
        return map;
    }

    /**
     * Returns the original index of the neuron nearest (b, g, r) by summed absolute difference.
     * The search starts at netIndex[g] and moves both up and down the green-sorted network. Each
     * direction stops once the green difference alone reaches the best total found, since entries
     * further out only differ more in green. Returns -1 if no neuron is within 1000.
     */
    public int searchBest(int b, int g, int r) {
        int i = netIndex[g];
        int j = i - 1;
        int bestd = 1000;
        int best = -1;
        while ((i < 256) || (j >= 0)) {
            int dist, a;
            int[] p;
            if (i < 256) {
                p = network[i];
                dist = p[1] - g;
                if (dist >= bestd) {
                    i = 256;
                } else {
                    i++;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    a = p[0] - b;
                    if (a < 0) {
                        a = -a;
                    }
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        if (a < 0) {
                            a = -a;
                        }
                        if ((dist + a) < bestd) {
                            bestd = dist + a;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                p = network[j];
                dist = g - p[1];
                if (dist >= bestd) {
                    j = -1;
                } else {
                    j--;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    a = p[0] - b;
                    if (a < 0) {
                        a = -a;
                    }
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        if (a < 0) {
                            a = -a;
                        }
                        if ((dist + a) < bestd) {
                            bestd = dist + a;
                            best = p[3];
                        }
                    }
                }
            }
        }
        return (best);
    }

    /**
     * Selection-sorts the neurons by green, swapping all four fields so each index stays with its
     * colour. netIndex[v] is set to about the middle of the run of neurons with green v, and green
     * values that no neuron has point to the next run's start. For example, sorted greens 0, 0, 3
     * give netIndex[0] = (0 + 2) >> 1 = 1, and netIndex[1] and netIndex[2] both equal 2.
     */
    public void buildNetindex() {
        int i, j, smallpos, smallval, t;
        int[] p, q;
        int previousCol, startpos;
        previousCol = 0;
        startpos = 0;
        for (i = 0; i < 256; i++) {
            p = network[i];
            smallpos = i;
            smallval = p[1];
            for (j = i + 1; j < 256; j++) {
                q = network[j];
                if (q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1];
                }
            }
            q = network[smallpos];
            if (i != smallpos) {
                t = q[0];
                q[0] = p[0];
                p[0] = t;
                t = q[1];
                q[1] = p[1];
                p[1] = t;
                t = q[2];
                q[2] = p[2];
                p[2] = t;
                t = q[3];
                q[3] = p[3];
                p[3] = t;
            }
            if (smallval != previousCol) {
                netIndex[previousCol] = (startpos + i) >> 1;
                for (j = previousCol + 1; j < smallval; j++) {
                    netIndex[j] = i;
                }
                previousCol = smallval;
                startpos = i;
            }
        }
        netIndex[previousCol] = (startpos + 255) >> 1;
        for (j = previousCol + 1; j < 256; j++) {
            netIndex[j] = 255;
        }
    }

    /**
     * Moves neuron i toward the pixel by alpha/1024 of the difference; at alpha 1024 it lands
     * exactly on the pixel.
     */
    public void alterSingle(int alpha, int i, int b, int g, int r) {
        int[] n = network[i];
        n[0] -= (alpha * (n[0] - b)) / 1024;
        n[1] -= (alpha * (n[1] - g)) / 1024;
        n[2] -= (alpha * (n[2] - r)) / 1024;
    }

    /**
     * Takes length / (3 * samplingFactor) samples, and every delta samples, about 100 times in
     * all, it decays alpha by 1/alphaFactor and radius by 1/30. For example, samplingFactor 10
     * gives an alphaFactor of 33. Neighbour updates stop once radius >> 6 is 1 or less.
     */
    public void learn() {
        int i;
        int j;
        int b;
        int g;
        int r;
        int radius;
        int rad;
        int alpha;
        int step;
        int delta;
        int samplepixels;
        byte[] p;
        int pix, lim;
        if (length < 1509) {
            samplingFactor = 1;
        }
        alphaFactor = 30 + ((samplingFactor - 1) / 3);
        p = pixels;
        lim = length;
        samplepixels = length / (3 * samplingFactor);
        delta = samplepixels / 100;
        radius = 2048;
        rad = radius >> 6;
        alpha = 1024;
        for (i = 0; i < rad; i++) {
            radPower[i] = alpha * (((rad * rad) - (i * i)) * 256 / (rad * rad));
        }
        // step through the image by a prime multiple of 3 bytes that does not divide the length
        if (length < 1509) {
            step = 3;
        } else if ((length % 499) != 0) {
            step = 3 * 499;
        } else if ((length % 491) != 0) {
            step = 3 * 491;
        } else if ((length % 487) != 0) {
            step = 3 * 487;
        } else {
            step = 3 * 503;
        }
        i = 0;
        pix = 0;
        while (i < samplepixels) {
            // Scales each byte by 16 to match the neurons, reading the bytes in blue, green, red
            // order.
            b = (p[pix + 0] & 0xff) << 4;
            g = (p[pix + 1] & 0xff) << 4;
            r = (p[pix + 2] & 0xff) << 4;
            j = contest(b, g, r);
            alterSingle(alpha, j, b, g, r);
            if (rad != 0) {
                alterNeighbours(rad, j, b, g, r);
            }
            pix += step;
            if (pix >= lim) {
                pix -= length;
            }
            i++;
            // Fewer than 100 samples make delta 0. Forcing it to 1 avoids a division by zero and
            // decays after every sample.
            if (delta == 0) {
                delta = 1;
            }
            if (i % delta == 0) {
                alpha -= alpha / alphaFactor;
                radius -= radius / 30;
                rad = radius >> 6;
                if (rad <= 1) {
                    rad = 0;
                }
                for (j = 0; j < rad; j++) {
                    radPower[j] = alpha * (((rad * rad) - (j * j)) * 256 / (rad * rad));
                }
            }
        }
    }

    public byte[] quantize() {
        learn();
        finalizeNetwork();
        buildNetindex();
        return getColormap();
    }

    /**
     * Brings each channel back to byte range and records each neuron's position before
     * buildNetindex reorders them.
     */
    public void finalizeNetwork() {
        for (int i = 0; i < 256; i++) {
            network[i][0] >>= 4;
            network[i][1] >>= 4;
            network[i][2] >>= 4;
            network[i][3] = i;
        }
    }
}
