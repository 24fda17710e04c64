// Plain stand-in for Minecraft's ProblemReporter: collects problems met while loading and logs them.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public interface ProblemReporter {
	ProblemReporter DISCARDING = problem -> {
	};

	void report(String problem);

	interface PathElement {
		String get();
	}

	class ScopedCollector implements ProblemReporter, AutoCloseable {
		private final PathElement path;
		private final Logger logger;
		private final List<String> problems = new ArrayList<>();

		public ScopedCollector(PathElement path, Logger logger) {
			this.path = path;
			this.logger = logger;
		}

		@Override
		public void report(String problem) {
			problems.add(problem);
		}

		@Override
		public void close() {
			if (!problems.isEmpty()) {
				logger.warn("Problems while loading {}: {}", path.get(), problems);
			}
		}
	}
}
