#!/usr/bin/env python3
"""Finds which sources compile together: javac over src/main/java + stubs/java (+ R from aapt),
dropping every file that javac reports an error in, until the rest compiles clean.
Needs `mvn -q generate-sources` once (unpacked AARs, R.java) and target/cp.txt
(mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile).
  python3 scripts/compile-check.py            prints the first-commit files that fail, and why
  python3 scripts/compile-check.py --write    also writes them (and failing added files) into the pom's <excludes>
Exit 1 when a file outside the first commit (new code) fails."""
import os, re, subprocess, sys, tempfile, collections

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
orig = set(l for l in subprocess.run(['git', 'ls-tree', '-r', '--name-only', first], capture_output=True,
                                     text=True).stdout.split('\n') if l.endswith('.java'))
out = tempfile.mkdtemp()
aapt = open('target/aapt-command.txt').read().split()
for flag, val in (('-J', out + '/r'), ('-F', out + '/res.ap_')):
    aapt[aapt.index(flag) + 1] = val
os.makedirs(out + '/r')
r = subprocess.run(aapt, capture_output=True, text=True)
if r.returncode:
    sys.exit('aapt failed:\n' + r.stderr)
srcs = []
for top in ('src/main/java', 'stubs/java', out + '/r', 'target/generated-sources/protobuf'):
    for d, _, fs in os.walk(top):
        srcs += [os.path.join(d, f) for f in fs if f.endswith('.java')]
cp = 'target/classes-aar:' + open('target/cp.txt').read().strip()
def fixpoint(srcs, cp, dest):
    """javac over srcs; drops the files with errors until the rest compiles. Returns (dropped, why)."""
    dropped, why = [], {}
    keep = list(srcs)
    while True:
        with open(os.path.join(out, 'files'), 'w') as f:
            f.write('\n'.join(keep))
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '8', '-Xmaxerrs', '100000',
                            '-proc:none', '-implicit:none', '-d', dest, '-cp', cp, '@' + os.path.join(out, 'files')],
                           capture_output=True, text=True)
        bad = collections.OrderedDict()
        for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)\n(?:(?:(?!\S+\.java:\d+: ).*\n){2}\s+symbol:\s+(.*)\n)?', r.stdout + r.stderr, re.M):
            bad.setdefault(m.group(1), []).append(m.group(2) + ': ' + m.group(3) + (' ' + m.group(4) if m.group(4) else ''))
        if not bad:
            return dropped, why
        for f, msgs in bad.items():
            why.setdefault(f, msgs[:3])
        keep = [f for f in keep if f not in bad]
        dropped += list(bad)

main_out = os.path.join(out, 'main')
dropped, why = fixpoint(srcs, cp, main_out)
# tests (and the replacement server) against what compiled, when the test class path is known
test_bad = []
if os.path.exists('target/cp-test.txt'):
    tsrcs = []
    for top in ('src/test/java', 'stubs/server/java'):
        for d, _, fs in os.walk(top):
            tsrcs += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    test_bad, twhy = fixpoint(tsrcs, main_out + ':' + cp + ':' + open('target/cp-test.txt').read().strip(),
                              os.path.join(out, 'test'))
    for f in test_bad:
        print('TEST-FAILS', f, '|', '; '.join(twhy[f])[:200])
new_bad = [f for f in dropped if not (f.startswith('src/main/java/') and f in orig)]
old_bad = sorted(f for f in dropped if f not in new_bad)
for f in old_bad:
    print('EXCLUDED', f, '|', why[f][0][:160])
for f in new_bad:
    print('NEW-FAILS', f, '|', '; '.join(why[f])[:300])
n_orig = len([f for f in orig if f.startswith('src/main/java/')])
print('first-commit files compiling: %d of %d' % (n_orig - len(old_bad), n_orig))
if '--write' in sys.argv:
    pom = open('pom.xml').read()
    rel = lambda f: f.split('/java/', 1)[1]
    lines = ''.join('            <exclude>%s</exclude>\n' % rel(f) for f in old_bad)
    if new_bad:
        lines += '            <!-- added code still waiting on missing classes -->\n'
        lines += ''.join('            <exclude>%s</exclude>\n' % rel(f) for f in sorted(new_bad))
    pom = re.sub(r'(<!--EXCLUDES-->\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(3), pom, flags=re.S)
    tlines = ''.join('            <testExclude>%s</testExclude>\n' % rel(f) for f in sorted(test_bad))
    pom = re.sub(r'(<!--TEST-EXCLUDES-->\n)(.*?)(\s*</testExcludes>)', lambda m: m.group(1) + tlines.rstrip('\n') + m.group(3), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    # README: the excluded first-commit files, each with the first thing the compiler missed
    readme = open('README.md').read()
    rows = ''.join('- `%s`: %s\n' % (rel(f), re.sub(r'^\d+: ', '', why[f][0])) for f in old_bad)
    rows = rows or '- none: every first-commit file compiles.\n'
    readme = re.sub(r'(<!--NOT-YET-->\n)(.*?)(\n## )', lambda m: m.group(1) + rows + m.group(3), readme, flags=re.S)
    open('README.md', 'w').write(readme)
sys.exit(1 if new_bad else 0)
