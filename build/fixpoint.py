#!/usr/bin/env python3
"""Finds the largest set of src/main/java files (plus stubs/) that compiles, by compiling and
dropping the files with errors until nothing changes. Run `mvn -q generate-sources` first (R, AAR classes);
/tmp/cp.txt holds the build's compile classpath, /tmp/kotlinc-cp.txt the classpath of
org.jetbrains.kotlin:kotlin-compiler-embeddable (both from mvn dependency:build-classpath).
usage: fixpoint.py [--repo DIR] [--start FILELIST] [--out FILE] [--errors FILE]
Writes the compiling set (repo-relative paths) to --out and the last errors per dropped file to --errors."""
import os, re, subprocess, sys, argparse, shutil, time
ap = argparse.ArgumentParser()
ap.add_argument('--repo', default='/work/main')
ap.add_argument('--start', help='only consider these files (one path per line, relative to repo)')
ap.add_argument('--out', default='/tmp/fp/in.txt')
ap.add_argument('--errors', default='/tmp/fp/errors.txt')
ap.add_argument('--work', default='/tmp/fp')
ap.add_argument('--base', default=None, help='snapshot dir (cp.txt, r/, libclasses/, inbuild/) instead of the live target/')
ap.add_argument('--xmx', default='8g')
a = ap.parse_args()
R = os.path.abspath(a.repo); W = a.work
os.makedirs(W, exist_ok=True)
B = a.base
cp = [p for p in open(os.path.join(B, 'cp.txt') if B else '/tmp/cp.txt').read().strip().split(':') if p.endswith('.jar')]
cp.append(os.path.join(B, 'libclasses') if B else os.path.join(R, 'target/classes'))
if B: cp += [os.path.join(B, 'rclasses'), os.path.join(B, 'inbuild')]
kcp = open('/tmp/kotlinc-cp.txt').read().strip()
rdir = os.path.join(B, 'r') if B else os.path.join(R, 'target/generated-sources/r')
stubs = os.path.join(R, 'stubs')
def files_under(d, exts):
    out = []
    for root, _, fs in os.walk(d):
        for f in fs:
            if f.endswith(exts): out.append(os.path.join(root, f))
    return out
if a.start:
    IN = set(os.path.join(R, l.strip()) for l in open(a.start) if l.strip())
else:
    IN = set(files_under(os.path.join(R, 'src/main/java'), ('.java', '.kt')))
extra = ([] if B else files_under(rdir, ('.java',))) + files_under(stubs, ('.java', '.kt'))
errs = {}
loc = re.compile(r'^([^ :]+\.(?:java|kt)):\d+(?::\d+)?: error:')
def run(cmd, log):
    t = time.time()
    p = subprocess.run(cmd, capture_output=True, text=True)
    open(log, 'w').write(p.stdout + p.stderr)
    return p.returncode, p.stdout + p.stderr, time.time() - t
def collect(text):
    bad = {}
    cur = None
    for line in text.splitlines():
        m = loc.match(line)
        if m:
            cur = os.path.abspath(m.group(1)); bad.setdefault(cur, []).append(line)
        elif cur and line.startswith('  ') and len(bad[cur]) < 40:
            bad[cur].append(line)
    return bad
rnd = 0
need_kotlin = True
while True:
    rnd += 1
    # Kotlin, until it compiles (skipped when no Kotlin file names a class dropped last round)
    while need_kotlin:
        kts = sorted(f for f in IN if f.endswith('.kt')) + [f for f in extra if f.endswith('.kt')]
        kout = os.path.join(W, 'kt'); shutil.rmtree(kout, ignore_errors=True); os.makedirs(kout)
        if not kts: break
        javas = sorted(f for f in IN if f.endswith('.java')) + [f for f in extra if f.endswith('.java')]
        argf = os.path.join(W, 'kargs')
        open(argf, 'w').write('\n'.join(['-d', kout, '-cp', ':'.join(cp), '-jvm-target', '17', '-no-reflect', '-nowarn', '-Xmulti-platform', '-Xnullability-annotations=@android.annotation:warn'] + kts + javas))
        rc, out, dt = run(['java', '-Xmx' + a.xmx, '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + argf], os.path.join(W, 'kotlin.log'))
        bad = {f: e for f, e in collect(out).items() if f in IN}
        print(f'round {rnd} kotlin: {len(kts)} kt, rc={rc}, {len(bad)} bad, {dt:.0f}s', flush=True)
        if rc == 0: break
        if not bad:
            print(out[-3000:]); sys.exit('kotlin failed without file errors')
        errs.update(bad); IN -= set(bad)
    # Java
    javas = sorted(f for f in IN if f.endswith('.java')) + [f for f in extra if f.endswith('.java')]
    jout = os.path.join(W, 'java'); shutil.rmtree(jout, ignore_errors=True); os.makedirs(jout)
    empty = os.path.join(W, 'empty'); os.makedirs(empty, exist_ok=True)
    argf = os.path.join(W, 'jargs')
    open(argf, 'w').write('\n'.join(['-d', jout, '-cp', ':'.join(cp + [kout]), '-sourcepath', empty, '-processorpath', os.path.expanduser('~/.m2/repository/org/projectlombok/lombok/1.18.30/lombok-1.18.30.jar'), '-encoding', 'UTF-8', '--release', '17', '-nowarn', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-implicit:none'] + javas))
    rc, out, dt = run(['javac', '-J-Xmx' + a.xmx, '@' + argf], os.path.join(W, 'javac.log'))
    bad = {f: e for f, e in collect(out).items() if f in IN}
    print(f'round {rnd} javac: {len(javas)} java, rc={rc}, {len(bad)} bad, {dt:.0f}s', flush=True)
    if rc == 0: break
    if not bad:
        print(out[-3000:]); sys.exit('javac failed without file errors in the candidate set')
    errs.update(bad); IN -= set(bad)
    names = set(os.path.basename(f).split('.')[0].split('$')[0] for f in bad)
    ktext = ' '.join(open(f, errors='replace').read() for f in IN if f.endswith('.kt'))
    words = set(re.findall(r'\w+', ktext))
    need_kotlin = bool(names & words)
rel = lambda f: os.path.relpath(f, R)
open(a.out, 'w').write('\n'.join(sorted(rel(f) for f in IN)) + '\n')
with open(a.errors, 'w') as o:
    for f in sorted(errs):
        if f not in IN:
            o.write('== ' + rel(f) + '\n' + '\n'.join(errs[f][:30]) + '\n')
print('in:', len(IN))
